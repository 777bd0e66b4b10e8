/*
 * Plain holder for one task coin record of a group, with the same four fields and types as
 * GroupCoinBean.
 */
package com.aldatia.ppy.model;

/**
 * Coins a member earned through a group's task, with who and when.
 */
public class GroupTaskCoinBean {
    private String nickname;
    private String avatar;
    /**
     * A whole number of coins earned through the task.
     */
    private int coin;
    /**
     * Kept as the server's text and not parsed here.
     */
    private String addtime;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
