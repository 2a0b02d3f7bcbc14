package com.privetix.skeleton.modules.usercenter.pay.entity;

/**
 * The order a web page's top-up request refers to. No field of it is read.
 */
public class TopUpOrderEntity {
}
