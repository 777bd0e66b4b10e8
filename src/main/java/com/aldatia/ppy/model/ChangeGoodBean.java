package com.aldatia.ppy.model;

/**
 * The exchange target behind a group code: who receives the coins (nickname, avatar, leadercode)
 * and the token and QR code the submit must send back.
 */
public class ChangeGoodBean {
    private String nickname;
    private String avatar;
    private String leadercode;
    private String groupCashToken;
    private String qrCode;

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

    public String getLeadercode() {
        return leadercode;
    }

    public void setLeadercode(String leadercode) {
        this.leadercode = leadercode;
    }

    public String getGroupCashToken() {
        return groupCashToken;
    }

    public void setGroupCashToken(String groupCashToken) {
        this.groupCashToken = groupCashToken;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
