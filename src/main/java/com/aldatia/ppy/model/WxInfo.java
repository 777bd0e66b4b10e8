package com.aldatia.ppy.model;

/**
 * WeChat profile cached by the server for an authorization code. wxlogin is "0" when the WeChat
 * account already has an app account (log in directly) and "1" when a phone must be bound first.
 */
public class WxInfo {
    public String wxopenavatar;
    public String wxopennikename;
    public String wxlogin;
}
