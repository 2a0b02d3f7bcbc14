package com.privetix.skeleton.modules.dialoglibrary.entity;

/**
 * 推荐票送出成功的回调，参数为送出的票数
 */
public interface ISendTicketCallback {

    void onSendSuccess(int num);
}
