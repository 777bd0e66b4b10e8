/*
 * Holds one received gift record for display: the sender's name and avatar, the send time, the
 * gift icon, the count and the coins one gift is worth. No total is stored; three gifts at 10
 * coins each make 30, which is giftAmount multiplied by giftCoin.
 */
package com.aldatia.ppy.model;

/**
 * A gift someone sent the user: sender, time (epoch milliseconds), gift icon, how many and the
 * coins each is worth.
 */
public class Priase {
    private String memberName;
    private String memberAvatar;
    /**
     * A boxed Long, so it is null when the server leaves it out; unboxing it to long without a
     * check throws NullPointerException.
     */
    private Long addTime;
    private String giftIcon;
    /**
     * How many of the gift were sent, used with giftCoin to get a total.
     */
    private int giftAmount;
    private int giftCoin;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public Long getAddTime() {
        return addTime;
    }

    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public int getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(int giftAmount) {
        this.giftAmount = giftAmount;
    }

    public int getGiftCoin() {
        return giftCoin;
    }

    public void setGiftCoin(int giftCoin) {
        this.giftCoin = giftCoin;
    }
}
