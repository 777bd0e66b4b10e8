package com.aldatia.ppy.model;

/**
 * One day of a task's statistics: date, participants, valid completions and expected reward. All
 * are text, so the screen can put a header row of the same type on top.
 */
public class TaskStatisticDaily {
    private String stattime;
    private String expectnum;
    private String truenum;
    private String expectcoinnum;

    public String getStattime() {
        return stattime;
    }

    public void setStattime(String stattime) {
        this.stattime = stattime;
    }

    public String getExpectnum() {
        return expectnum;
    }

    public void setExpectnum(String expectnum) {
        this.expectnum = expectnum;
    }

    public String getTruenum() {
        return truenum;
    }

    public void setTruenum(String truenum) {
        this.truenum = truenum;
    }

    public String getExpectcoinnum() {
        return expectcoinnum;
    }

    public void setExpectcoinnum(String expectcoinnum) {
        this.expectcoinnum = expectcoinnum;
    }
}
