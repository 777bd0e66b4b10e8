package com.aldatia.ppy.model;

/**
 * A server answer whose payload is in obj. obj may be null when the server sends none.
 */
public class Resonse<T> extends BaseModel {
    private T obj;

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }
}
