package com.valnetec.base.http.model;

/** One name=value parameter of an HTTP request; the value is sent as its text. */
public class HttpParameter {

    private final String name;
    private final String value;

    public HttpParameter(String name, Object value) {
        this.name = name;
        this.value = value == null ? "" : String.valueOf(value);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
