package com.aldatia.ppy.model;

import cn.droidlover.xdroidmvp.net.IModel;

/**
 * Status part of every server answer: code 0 means success, any other code comes with msg.
 * Business codes reach the callers as ordinary results (they check getCode themselves); only
 * AUTH_ERROR, an invalid or missing access token, is turned into an error by XApi's transformer.
 */
public class BaseModel implements IModel {
    public static final int AUTH_ERROR = 401;

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public boolean isAuthError() {
        return code == AUTH_ERROR;
    }

    @Override
    public boolean isBizError() {
        return false;
    }

    @Override
    public String getErrorMsg() {
        return msg;
    }
}
