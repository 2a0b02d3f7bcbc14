package com.hh.core.entity;

/**
 * One ping of a room server: the host and port pinged, how (count, timeout in ms), and what came
 * back (the ping output, its exit code, the error text and the packet loss in percent).
 */
public class PingResult {
    public String ip;
    public String port;
    public int pingCount;
    public int pingTimeout;
    public String pingMsg;
    public int pingCode;
    public String errMsg;
    public int packetLoss;

    @Override
    public String toString() {
        return "PingResult{ip=" + ip + ", port=" + port + ", pingCount=" + pingCount
                + ", pingTimeout=" + pingTimeout + ", pingCode=" + pingCode + ", packetLoss="
                + packetLoss + ", errMsg=" + errMsg + ", pingMsg=" + pingMsg + "}";
    }
}
