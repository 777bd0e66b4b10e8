package com.aldatia.ppy.model;

/**
 * One amount of the recharge or cash-out grids: coin is the number of coins, money the price in
 * yuan as the server formats it.
 */
public class PaySizeBean {
    private int coin;
    private String money;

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
}
