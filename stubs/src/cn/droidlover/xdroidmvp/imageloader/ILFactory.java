// Stand-in for XDroidMvp's ILFactory: written from this app's callers.
package cn.droidlover.xdroidmvp.imageloader;

public class ILFactory {
    private static ILoader loader;

    public static synchronized ILoader getLoader() {
        if (loader == null) loader = new GlideLoader();
        return loader;
    }
}
