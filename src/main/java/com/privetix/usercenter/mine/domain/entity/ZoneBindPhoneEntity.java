package com.privetix.usercenter.mine.domain.entity;

/**
 * The phone number bound to the account, as the server shows it: only its first digits (begin)
 * and its last ones (end); allowedChange is 0 when the bound phone may be changed now (a change
 * is refused for 72 hours after binding).
 */
public class ZoneBindPhoneEntity {
    private String begin;
    private String end;
    private int allowedChange;

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public int getAllowedChange() {
        return allowedChange;
    }

    public void setAllowedChange(int allowedChange) {
        this.allowedChange = allowedChange;
    }
}
