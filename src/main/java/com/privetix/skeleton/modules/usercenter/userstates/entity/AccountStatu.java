package com.privetix.skeleton.modules.usercenter.userstates.entity;

/**
 * The account's state as the login answer carries it; the session keeps it. No field of it is
 * read.
 */
public class AccountStatu {
}
