package com.privetix.skeleton.modules.dynamic.entity;

import java.util.List;

/**
 * The feed row of hot topics.
 */
public class HotBlogTopicListEntity {

    public List<TopicEntity> topicList;

    public HotBlogTopicListEntity(List<TopicEntity> topicList) {
        this.topicList = topicList;
    }
}
