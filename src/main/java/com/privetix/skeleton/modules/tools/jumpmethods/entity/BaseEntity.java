package com.privetix.skeleton.modules.tools.jumpmethods.entity;

/**
 * The server's answer envelope as some callers read it: code (0 or 1 is success for most of them),
 * msg, and the payload in data.
 */
public class BaseEntity<T> {

    public int code;

    public String msg;

    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
