package com.privetix.skeleton.modules.dialoglibrary.entity;

/**
 * 礼物弹窗送礼成功的回调
 */
public interface IGiftDialogCallback {

    void onSendGiftSuccess(SendGiftParamEntity sendGiftParamEntity);
}
