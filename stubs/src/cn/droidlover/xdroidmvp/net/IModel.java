// Stand-in for XDroidMvp's IModel: written from this app's callers.
package cn.droidlover.xdroidmvp.net;

/** A server answer that XApi.getApiTransformer() can check. */
public interface IModel {
    boolean isNull();

    boolean isAuthError();

    boolean isBizError();

    String getErrorMsg();
}
