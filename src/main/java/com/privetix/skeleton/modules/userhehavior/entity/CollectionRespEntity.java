package com.privetix.skeleton.modules.userhehavior.entity;

/**
 * The answer to collecting or uncollecting a work.
 */
public class CollectionRespEntity {

    private String paidanId;

    public String getPaidanId() {
        return paidanId;
    }

    public void setPaidanId(String paidanId) {
        this.paidanId = paidanId;
    }
}
