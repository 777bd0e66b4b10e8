// Stand-in for WildFireChat's OnUserInfoUpdateListener (cn.wildfirechat.remote): written from this app's callers.
package cn.wildfirechat.remote;

import java.util.List;

import cn.wildfirechat.model.UserInfo;

public interface OnUserInfoUpdateListener {
    void onUserInfoUpdate(List<UserInfo> userInfos);
}
