package com.privetix.skeleton.modules.usercenter.signin.entity;

/**
 * The server's answer to a change of a hunter's rest time, accept or show status. The app keeps
 * it as the session's last answer; no field of it is read.
 */
public class AutoRestRespone {
}
