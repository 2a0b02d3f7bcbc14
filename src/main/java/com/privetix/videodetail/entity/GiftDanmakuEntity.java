/*
 * Holds two lists of CardRankGiftEntity, worldBanner and cardRankGift, with getters only; no
 * method here assigns them, so both return null until something outside these methods fills them.
 */
package com.privetix.videodetail.entity;

import com.privetix.skeleton.modules.danmaku.entity.CardRankGiftEntity;

import java.util.List;

public class GiftDanmakuEntity {
    private List<CardRankGiftEntity> worldBanner;
    private List<CardRankGiftEntity> cardRankGift;

    public List<CardRankGiftEntity> getWorldBanner() {
        return worldBanner;
    }

    public List<CardRankGiftEntity> getCardRankGift() {
        return cardRankGift;
    }
}
