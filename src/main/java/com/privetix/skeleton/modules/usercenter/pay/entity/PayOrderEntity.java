package com.privetix.skeleton.modules.usercenter.pay.entity;

/**
 * The order the pay component holds. No field of it is read.
 */
public class PayOrderEntity {
}
