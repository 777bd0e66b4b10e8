package com.aldatia.ppy.model;

/**
 * One entry of the coin log: coins gained (positive) or spent (negative), what for, and when.
 */
public class CoinBean {
    private int coin;
    private String title;
    private String addTime;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
