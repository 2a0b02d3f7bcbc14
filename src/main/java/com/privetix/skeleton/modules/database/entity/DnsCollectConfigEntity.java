package com.privetix.skeleton.modules.database.entity;

/**
 * The DNS collect settings from the server's app config; switchs is 1 when collecting (and its feedback entry) is on.
 */
public class DnsCollectConfigEntity {

    private int switchs;

    public int getSwitchs() {
        return switchs;
    }

    public void setSwitchs(int switchs) {
        this.switchs = switchs;
    }
}
