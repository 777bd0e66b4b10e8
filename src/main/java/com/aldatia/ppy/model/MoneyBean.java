/*
 * Holds the account's coin figures as whole numbers and the conversion rate as a double, set and
 * read through plain accessors.
 */
package com.aldatia.ppy.model;

/**
 * The account's coins: balance, all-time and today's income, and rate, the coins worth one yuan.
 */
public class MoneyBean {
    private int goldCoin;
    private int allCoin;
    private int todayCoin;
    /**
     * Converting coins to yuan divides by this rate; for example, with a rate of 100, a balance of
     * 250 coins is worth 2.5 yuan.
     */
    private double rate;

    public int getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }

    public int getAllCoin() {
        return allCoin;
    }

    public void setAllCoin(int allCoin) {
        this.allCoin = allCoin;
    }

    public int getTodayCoin() {
        return todayCoin;
    }

    public void setTodayCoin(int todayCoin) {
        this.todayCoin = todayCoin;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
