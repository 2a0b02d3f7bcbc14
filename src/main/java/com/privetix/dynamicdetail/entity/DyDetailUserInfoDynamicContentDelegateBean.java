package com.privetix.dynamicdetail.entity;

/**
 * The author row of a dynamic's detail with its content (DynamicDetailBeanFactory.buildUserInfoContent): who, when, likes, links, topics and the content of its type.
 */
public class DyDetailUserInfoDynamicContentDelegateBean {
    public com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo userInfo;
    public com.privetix.skeleton.modules.dynamic.entity.HunterEntity hunter;
    public com.privetix.skeleton.modules.dynamic.entity.UserExtraEntity userExt;
    public java.util.List<com.privetix.skeleton.modules.dynamic.entity.DynamicHunterCategoryEntity> hunterCategoryList;
    public String did;
    public long time;
    public int likeNum;
    public java.util.List<com.privetix.skeleton.modules.dynamic.entity.BlogLikeDisplayItemBean> blogLikeDisplayList;
    public com.privetix.skeleton.modules.dynamic.entity.HunterBlogWordLink hunterBlogWordLink;
    public com.privetix.skeleton.modules.dynamic.entity.HunterServiceEntity blogLinkService;
    public com.privetix.skeleton.modules.dynamic.entity.HunterThemeService blogLinkThemeService;
    public java.util.List<com.privetix.skeleton.modules.dynamic.entity.TopicEntity> topicList;
    public int blogType;
    public com.privetix.skeleton.modules.usercenter.person.entity.SummerActivityInfo summerActivityInfo;
    public com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo cardInfo;
    public com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity stringContent;
    public com.privetix.skeleton.modules.dynamic.entity.DynamicPicEntity imageInfo;
    public com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity audioInfo;
    public com.privetix.skeleton.modules.homepage.entity.CategoryThemeServiceEntity hunterThemeService;
    public boolean isSubscribe;
}
