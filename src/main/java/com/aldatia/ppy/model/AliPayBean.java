package com.aldatia.ppy.model;

/**
 * An Alipay order: the signed order string handed to the Alipay SDK, and the app's order number.
 */
public class AliPayBean {
    private String orderInfo;
    private String orderNo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
