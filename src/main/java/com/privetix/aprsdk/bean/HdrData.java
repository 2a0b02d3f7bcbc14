package com.privetix.aprsdk.bean;

/**
 * The header of every report: app, channel and device.
 */
public class HdrData {

    public String appkey;
    public String channel;
    public String machineid;
    public String ostype;
    public String osver;
    public String loaderver;
    public String addonver;
    public String vendor;
    public String appver;
    public String networktype;
    public String phone;

    @Override
    public String toString() {
        return "HdrData{appkey=" + appkey + ", channel=" + channel + ", machineid=" + machineid + ", osver=" + osver
                + ", appver=" + appver + ", networktype=" + networktype + "}";
    }
}
