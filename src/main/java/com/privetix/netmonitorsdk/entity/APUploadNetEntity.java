/*
 * Holds one captured network exchange as twenty-one string fields covering the request, the
 * response, the device and timing, with a plain getter and setter for each. Nothing is parsed or
 * checked: lengths, status codes, times and the timeout flag are all kept as text exactly as set,
 * and any field may be null. Instances can travel inside a Parcel. writeToParcel and the Parcel
 * constructor must walk the fields in the same fixed order, and CREATOR links the two for the
 * Android framework. toString lists every field, including full bodies and headers.
 */
package com.privetix.netmonitorsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class APUploadNetEntity implements Parcelable {

    /**
     * First block of fields covers the request target and user agent, response timing and status,
     * byte counts, and device and network details. Each one is null after the no-argument
     * constructor.
     */
    private String req_url;
    private String req_ip;
    private String req_ua;
    private String rsp_time;
    private String rsp_expires;
    private String rsp_status;
    private String send_length;
    private String receive_length;
    private String device;
    private String parser_ok;
    private String network;
    private String device_ip;
    private String device_sys;
    private String req_time;

    /**
     * Second block of fields. In the Parcel layout these follow req_time, so their place in
     * writeToParcel and in the Parcel constructor must stay at the end, in this same sequence.
     */
    private String is_timeout;
    private String timeout;
    private String rsp_time_other;
    private String req_body;
    private String rsp_body;
    private String req_header;
    private String rsp_header;


    /**
     * Leaves every field null, so callers fill the record through the setters.
     */
    public APUploadNetEntity() {

    }

    public String getDevice_ip() {
        return device_ip;
    }

    public void setDevice_ip(String device_ip) {
        this.device_ip = device_ip;
    }

    public String getDevice_sys() {
        return device_sys;
    }

    public void setDevice_sys(String device_sys) {
        this.device_sys = device_sys;
    }

    public String getReq_time() {
        return req_time;
    }

    public void setReq_time(String req_time) {
        this.req_time = req_time;
    }

    /**
     * Setters store the value unchanged. An empty string and null therefore stay distinct, and
     * both survive a Parcel round trip.
     */
    public void setReq_url(String req_url) {
        this.req_url = req_url;
    }

    public void setReq_ip(String req_ip) {
        this.req_ip = req_ip;
    }

    public void setReq_ua(String req_ua) {
        this.req_ua = req_ua;
    }

    public void setRsp_time(String rsp_time) {
        this.rsp_time = rsp_time;
    }

    public void setRsp_expires(String rsp_expires) {
        this.rsp_expires = rsp_expires;
    }

    public void setRsp_status(String rsp_status) {
        this.rsp_status = rsp_status;
    }

    public void setSend_length(String send_length) {
        this.send_length = send_length;
    }

    public void setReceive_length(String receive_length) {
        this.receive_length = receive_length;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setParser_ok(String parser_ok) {
        this.parser_ok = parser_ok;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getReq_url() {
        return req_url;
    }

    public String getReq_ip() {
        return req_ip;
    }

    public String getReq_ua() {
        return req_ua;
    }

    public String getRsp_time() {
        return rsp_time;
    }

    public String getRsp_expires() {
        return rsp_expires;
    }

    public String getRsp_status() {
        return rsp_status;
    }

    public String getSend_length() {
        return send_length;
    }

    public String getReceive_length() {
        return receive_length;
    }

    public String getDevice() {
        return device;
    }

    public String getParser_ok() {
        return parser_ok;
    }

    public String getNetwork() {
        return network;
    }

    public String getIs_timeout() {
        return is_timeout;
    }

    public void setIs_timeout(String is_timeout) {
        this.is_timeout = is_timeout;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getReq_body() {
        return req_body;
    }

    public void setReq_body(String req_body) {
        this.req_body = req_body;
    }

    public String getRsp_body() {
        return rsp_body;
    }

    public void setRsp_body(String rsp_body) {
        this.rsp_body = rsp_body;
    }

    public String getReq_header() {
        return req_header;
    }

    public void setReq_header(String req_header) {
        this.req_header = req_header;
    }

    public String getRsp_header() {
        return rsp_header;
    }

    public void setRsp_header(String rsp_header) {
        this.rsp_header = rsp_header;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a null field prints as 'null', the same as the
        // text null would. Bodies and headers are printed whole, so the output grows with their
        // size.
        return "APUploadNetEntity{" +
                "req_url='" + req_url + '\'' +
                ", req_ip='" + req_ip + '\'' +
                ", req_ua='" + req_ua + '\'' +
                ", rsp_time='" + rsp_time + '\'' +
                ", rsp_expires='" + rsp_expires + '\'' +
                ", rsp_status='" + rsp_status + '\'' +
                ", send_length='" + send_length + '\'' +
                ", receive_length='" + receive_length + '\'' +
                ", device='" + device + '\'' +
                ", parser_ok='" + parser_ok + '\'' +
                ", network='" + network + '\'' +
                ", device_ip='" + device_ip + '\'' +
                ", device_sys='" + device_sys + '\'' +
                ", req_time='" + req_time + '\'' +
                ", is_timeout='" + is_timeout + '\'' +
                ", timeout='" + timeout + '\'' +
                ", rsp_time_other='" + rsp_time_other + '\'' +
                ", req_body='" + req_body + '\'' +
                ", rsp_body='" + rsp_body + '\'' +
                ", req_header='" + req_header + '\'' +
                ", rsp_header='" + rsp_header + '\'' +
                '}';
    }

    public String getRsp_time_other() {
        return rsp_time_other;
    }

    public void setRsp_time_other(String rsp_time_other) {
        this.rsp_time_other = rsp_time_other;
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all twenty-one fields as one string each, in declaration order. Parcel.writeString
     * accepts null, and the reader gets null back. A new field must be added here and in the
     * Parcel constructor at the same position; otherwise every later field is read into the wrong
     * slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.req_url);
        dest.writeString(this.req_ip);
        dest.writeString(this.req_ua);
        dest.writeString(this.rsp_time);
        dest.writeString(this.rsp_expires);
        dest.writeString(this.rsp_status);
        dest.writeString(this.send_length);
        dest.writeString(this.receive_length);
        dest.writeString(this.device);
        dest.writeString(this.parser_ok);
        dest.writeString(this.network);
        dest.writeString(this.device_ip);
        dest.writeString(this.device_sys);
        dest.writeString(this.req_time);
        dest.writeString(this.is_timeout);
        dest.writeString(this.timeout);
        dest.writeString(this.rsp_time_other);
        dest.writeString(this.req_body);
        dest.writeString(this.rsp_body);
        dest.writeString(this.req_header);
        dest.writeString(this.rsp_header);
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them. For example, the
     * fifteenth value read is is_timeout because it was the fifteenth written. Other code reaches
     * this constructor through CREATOR.createFromParcel.
     */
    protected APUploadNetEntity(Parcel in) {
        this.req_url = in.readString();
        this.req_ip = in.readString();
        this.req_ua = in.readString();
        this.rsp_time = in.readString();
        this.rsp_expires = in.readString();
        this.rsp_status = in.readString();
        this.send_length = in.readString();
        this.receive_length = in.readString();
        this.device = in.readString();
        this.parser_ok = in.readString();
        this.network = in.readString();
        this.device_ip = in.readString();
        this.device_sys = in.readString();
        this.req_time = in.readString();
        this.is_timeout = in.readString();
        this.timeout = in.readString();
        this.rsp_time_other = in.readString();
        this.req_body = in.readString();
        this.rsp_body = in.readString();
        this.req_header = in.readString();
        this.rsp_header = in.readString();
    }

    /**
     * Framework hook for rebuilding instances. createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<APUploadNetEntity> CREATOR = new Parcelable.Creator<APUploadNetEntity>() {
        @Override
        public APUploadNetEntity createFromParcel(Parcel source) {
            return new APUploadNetEntity(source);
        }

        @Override
        public APUploadNetEntity[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new APUploadNetEntity[size];
        }
    };
}
