package com.privetix.skeleton.modules.usercenter.mine.entity;

/**
 * The server's answer to a user adding a job: the job made.
 */
public class CareerData {

    public CareerEntity data;

}
