package com.aldatia.ppy.model;

/**
 * A pending friend request: userName is the requester's chat id, reason holds
 * "message&&avatar&&nickname".
 */
public class FriendNotice {
    private String userName;
    private String reason;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
