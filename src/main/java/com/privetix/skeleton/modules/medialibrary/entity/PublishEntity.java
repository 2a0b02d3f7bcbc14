package com.privetix.skeleton.modules.medialibrary.entity;

import com.privetix.skeleton.modules.dynamic.entity.HunterServiceEntity;
import com.privetix.skeleton.modules.dynamic.entity.TopicEntity;

/**
 * What a dynamic being published is linked to: its text, the topic (with the #topic# tag text and its position in the text) and the service it offers.
 */
public class PublishEntity {

    private String content;
    private TopicEntity topicEntity;
    private String topicNameTag = "";
    private int topicSpanPos;
    private HunterServiceEntity serviceEntity;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public TopicEntity getTopicEntity() {
        return topicEntity;
    }

    public void setTopicEntity(com.privetix.skeleton.modules.dynamic.entity.TopicEntity topicEntity) {
        this.topicEntity = topicEntity;
    }

    public String getTopicNameTag() {
        return topicNameTag;
    }

    public void setTopicNameTag(String topicNameTag) {
        this.topicNameTag = topicNameTag;
    }

    public int getTopicSpanPos() {
        return topicSpanPos;
    }

    public void setTopicSpanPos(int topicSpanPos) {
        this.topicSpanPos = topicSpanPos;
    }

    public HunterServiceEntity getServiceEntity() {
        return serviceEntity;
    }

    public void setServiceEntity(com.privetix.skeleton.modules.dynamic.entity.HunterServiceEntity serviceEntity) {
        this.serviceEntity = serviceEntity;
    }
}
