// Stand-in for WildFireChat's OnFriendUpdateListener (cn.wildfirechat.remote): written from this app's callers.
package cn.wildfirechat.remote;

import java.util.List;

public interface OnFriendUpdateListener {
    /** The friend list changed; the argument is the new list of friend ids. */
    void onFriendListUpdate(List<String> friendList);

    /** Incoming friend requests changed; the argument holds the ids of their senders. */
    void onFriendRequestUpdate(List<String> newRequests);
}
