// Stand-in for WildFireChat's FriendRequest (cn.wildfirechat.model): written from this app's callers.
package cn.wildfirechat.model;

/**
 * An incoming friend request: target is the user who sent it. status: 0 waiting, 1 accepted,
 * 2 rejected.
 */
public class FriendRequest {
    public String target;
    public String reason;
    public int status;
}
