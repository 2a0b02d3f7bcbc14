package com.valnetec.base.http.model;

/** Outcome of a call: a code (0 = success), a message and the data it produced. */
public class ResultParams<T> {

    public int code;

    public String msg;

    public T data;

    public ResultParams<T> set(int code, String msg) {
        this.code = code;
        this.msg = msg;
        return this;
    }

    public ResultParams<T> set(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
        return this;
    }
}
