package com.aldatia.ppy.model;

/**
 * A payout channel of the cash-out screen: label, icon resource and type ("WEIXIN" or "ALIPAY").
 */
public class PayTypeBean {
    private String name;
    private int icon;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
