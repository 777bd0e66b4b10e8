// Stand-in for XDroidMvp's XLazyFragment: written from this app's callers.
package cn.droidlover.xdroidmvp.mvp;

import android.os.Bundle;

/**
 * An XFragment whose initData runs the first time its view is shown: on the first onResume while
 * it is the visible page (a pager page that is not current waits for setUserVisibleHint(true)).
 * Runs again for a new view after the old one was destroyed.
 */
public abstract class XLazyFragment<P> extends XFragment<P> {
    private boolean viewReady, loaded;
    private Bundle savedState;

    @Override
    void onViewReady(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        viewReady = true;
        loaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) tryLoad();
    }

    private void tryLoad() {
        if (viewReady && !loaded && getUserVisibleHint()) {
            loaded = true;
            initData(savedState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
    }
}
