package com.aldatia.ppy.model;

/**
 * Today's activity points of the signed-in user.
 */
public class ActiveToday {
    private int stat;

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }
}
