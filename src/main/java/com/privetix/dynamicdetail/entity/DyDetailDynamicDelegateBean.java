package com.privetix.dynamicdetail.entity;

/**
 * A dynamic's content by its type in its detail: video card, text, pictures or voice.
 */
public class DyDetailDynamicDelegateBean {
    public int blogType;
    public com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo cardInfo;
    public com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity stringContent;
    public com.privetix.skeleton.modules.dynamic.entity.DynamicPicEntity imageInfo;
    public com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity audioInfo;
}
