package com.privetix.skeleton.modules.dynamic.entity;

import java.util.List;

/**
 * A page of the square's topic list, with the banner picture shown above it.
 */
public class SquareTopicListEntity {

    public String banner;
    public List<TopicEntity> topicList;
}
