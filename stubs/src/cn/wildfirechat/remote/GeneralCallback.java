// Stand-in for WildFireChat's GeneralCallback (cn.wildfirechat.remote): written from this app's callers.
package cn.wildfirechat.remote;

public interface GeneralCallback {
    void onSuccess();

    void onFail(int errorCode);
}
