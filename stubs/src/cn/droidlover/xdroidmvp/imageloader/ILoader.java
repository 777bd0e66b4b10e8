// Stand-in for XDroidMvp's ILoader: written from this app's callers.
package cn.droidlover.xdroidmvp.imageloader;

import android.widget.ImageView;

/** Image loading calls as this app makes them (note the argument orders differ per method). */
public interface ILoader {

    void loadNet(ImageView target, String url, Options options);

    void loadNetNorm(ImageView target, String url, Options options);

    void loadCircle(String url, ImageView target, Options options);

    void loadCircleNorm(String url, ImageView target, Options options);

    void loadCornerNet(String url, ImageView target, int radius, Options options);

    /** Placeholder while loading and image on failure (0 = none). */
    class Options {
        public int loadingResId;
        public int loadErrorResId;

        public Options(int loadingResId, int loadErrorResId) {
            this.loadingResId = loadingResId;
            this.loadErrorResId = loadErrorResId;
        }
    }
}
