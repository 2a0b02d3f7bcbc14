package com.privetix.skeleton.modules.tools.jumpmethods.entity;

/**
 * The gift list of a video with the user's balance: star coins, beans and their total.
 */
public class VideoGiftListEntity {

    private GiftScoreTotal giftScoreTotal;

    public GiftScoreTotal getGiftScoreTotal() {
        return giftScoreTotal;
    }

    public static class GiftScoreTotal {

        private String starCoinScore;
        private String apBeanScore;
        private String scoreTotal;

        public String getStarCoinScore() {
            return starCoinScore;
        }

        public String getApBeanScore() {
            return apBeanScore;
        }

        public String getScoreTotal() {
            return scoreTotal;
        }
    }
}
