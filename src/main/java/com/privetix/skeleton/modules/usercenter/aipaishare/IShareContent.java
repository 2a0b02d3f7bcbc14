package com.privetix.skeleton.modules.usercenter.aipaishare;

/**
 * Content that a share dialog can send: a title and the link it points at.
 */
public interface IShareContent {

    String getTitle();

    String getTargetUrl();
}
