// Stand-in for XDroidMvp's XPresent: written from this app's callers.
package cn.droidlover.xdroidmvp.mvp;

/** Presenter base: holds its view between attachV and detachV. */
public class XPresent<V> {
    private V v;

    public void attachV(V view) {
        v = view;
    }

    public void detachV() {
        v = null;
    }

    public V getV() {
        return v;
    }
}
