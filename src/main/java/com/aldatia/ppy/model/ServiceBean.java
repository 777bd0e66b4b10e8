package com.aldatia.ppy.model;

/**
 * An entry of the wallet's service grid: label, icon resource and the action type it stands for.
 */
public class ServiceBean {
    private String name;
    private int icon;
    private String type;

    public ServiceBean(String name, int icon, String type) {
        this.name = name;
        this.icon = icon;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }
}
