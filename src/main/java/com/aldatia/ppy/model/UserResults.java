package com.aldatia.ppy.model;

/**
 * Answer of the password change: status fields plus the account in obj.
 */
public class UserResults extends BaseModel {
    private User obj;

    public User getObj() {
        return obj;
    }

    public void setObj(User obj) {
        this.obj = obj;
    }
}
