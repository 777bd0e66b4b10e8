package com.aldatia.ppy.model;

/**
 * The same account payload as MoneyBean, read for the coin balance and rate only.
 */
public class UserAccount {
    private int goldCoin;
    private double rate;

    public int getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
