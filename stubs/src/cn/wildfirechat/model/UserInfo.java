// Stand-in for WildFireChat's UserInfo (cn.wildfirechat.model): written from this app's callers.
package cn.wildfirechat.model;

/**
 * An IM user as the IM server describes it. uid is the id conversations and friend requests use.
 */
public class UserInfo {
    public String uid;
    public String name;
    public String displayName;
    public String portrait;

    public UserInfo() {
    }

    public UserInfo(String uid) {
        this.uid = uid;
    }
}
