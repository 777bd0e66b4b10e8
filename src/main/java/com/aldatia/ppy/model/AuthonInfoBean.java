package com.aldatia.ppy.model;

/**
 * The user's real-name submission: name, ID number, the two ID card photos and the review status
 * (0 none, 1 passed, 2 under review, 3 rejected).
 */
public class AuthonInfoBean {
    private String name;
    private String idCardNum;
    private String idCardFront;
    private String idCardBack;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getIdCardFront() {
        return idCardFront;
    }

    public void setIdCardFront(String idCardFront) {
        this.idCardFront = idCardFront;
    }

    public String getIdCardBack() {
        return idCardBack;
    }

    public void setIdCardBack(String idCardBack) {
        this.idCardBack = idCardBack;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
