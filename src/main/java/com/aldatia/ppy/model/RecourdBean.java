/*
 * Holds one cash-out request as the server reports it. Both the coin count and the yuan text are
 * kept, and statusMsg carries the text to show, so status codes need no mapping here.
 */
package com.aldatia.ppy.model;

/**
 * One cash-out request: coins, money in yuan, payout channel (payType 1 WeChat, 2 Alipay),
 * status with its text, and when it was made.
 */
public class RecourdBean {
    private int coin;
    /**
     * Kept as the server's formatted text rather than a number, so it can be shown without
     * rounding.
     */
    private String money;
    /**
     * Stored unchecked; values other than the two named ones pass through as they are.
     */
    private int payType;
    private int status;
    private String statusMsg;
    private String addTime;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
