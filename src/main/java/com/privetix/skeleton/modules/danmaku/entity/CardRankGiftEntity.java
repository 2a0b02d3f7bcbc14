package com.privetix.skeleton.modules.danmaku.entity;

/**
 * A gift record of a video's gift ranking or world banner, as listed in the gift barrage data.
 */
public class CardRankGiftEntity {
}
