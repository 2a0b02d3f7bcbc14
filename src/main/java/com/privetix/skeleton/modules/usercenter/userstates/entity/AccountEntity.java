package com.privetix.skeleton.modules.usercenter.userstates.entity;

/**
 * The account an account event is about (its payload). No field of it is read.
 */
public class AccountEntity {
}
