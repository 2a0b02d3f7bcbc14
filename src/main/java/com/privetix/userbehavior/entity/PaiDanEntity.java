package com.privetix.userbehavior.entity;

/**
 * One of the user's paidan lists (the paidanList answer): its id and its catalog (1 is the list
 * collected works go to).
 */
public class PaiDanEntity {

    private String id;
    private int catalog;

    public String getId() {
        return id;
    }

    public int getCatalog() {
        return catalog;
    }
}
