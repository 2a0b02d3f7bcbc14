package com.privetix.dialog.entity;

import com.privetix.skeleton.modules.database.entity.GiftInfo;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoGiftListEntity;

import java.util.List;

/**
 * What the gift dialog loads at once: the gift list with the user's balances and, for a video,
 * the gifts that video received. A part that was not loaded is null.
 */
public class GiftListAndFinancialInfo {
    private final List<GiftInfo> giftList;
    private final FinancialInfo financialInfo;
    private final VideoGiftListEntity videoGiftListEntity;

    public GiftListAndFinancialInfo(List<GiftInfo> giftList, FinancialInfo financialInfo) {
        this(giftList, financialInfo, null);
    }

    public GiftListAndFinancialInfo(List<GiftInfo> giftList, VideoGiftListEntity videoGiftListEntity) {
        this(giftList, null, videoGiftListEntity);
    }

    public GiftListAndFinancialInfo(List<GiftInfo> giftList, FinancialInfo financialInfo,
                                    VideoGiftListEntity videoGiftListEntity) {
        this.giftList = giftList;
        this.financialInfo = financialInfo;
        this.videoGiftListEntity = videoGiftListEntity;
    }

    public List<GiftInfo> getGiftList() {
        return giftList;
    }

    public FinancialInfo getFinancialInfo() {
        return financialInfo;
    }

    public VideoGiftListEntity getVideoGiftListEntity() {
        return videoGiftListEntity;
    }
}
