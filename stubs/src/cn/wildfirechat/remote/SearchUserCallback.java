// Stand-in for WildFireChat's SearchUserCallback (cn.wildfirechat.remote): written from this app's callers.
package cn.wildfirechat.remote;

import java.util.List;

import cn.wildfirechat.model.UserInfo;

public interface SearchUserCallback {
    void onSuccess(List<UserInfo> userInfos);

    void onFail(int errorCode);
}
