package com.hh.core.entity;

/**
 * An address of the long-connection server handed out at login: host ip and port.
 */
public class IPPortInfo {
    private final String ip;
    private final int port;

    public IPPortInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
