package com.hh.core.entity.message;

/**
 * The content of an auction notice in the room chat (sent as the message data): the auction's
 * status (5 sold, 7 countdown started, 10 a bid placed, else unsold), whose auction it is and who
 * won it. Written from its callers (CommonVoiceRoomFragment.sendAuctionMessage, AuctionHintDelegate).
 */
public class AuctionMessageEntity {

    private int aucitonStatu;
    private String auctionName;
    private String winName;

    public AuctionMessageEntity(int aucitonStatu, String auctionName, String winName) {
        this.aucitonStatu = aucitonStatu;
        this.auctionName = auctionName;
        this.winName = winName;
    }

    public int getAucitonStatu() {
        return aucitonStatu;
    }

    public String getAuctionName() {
        return auctionName;
    }

    public String getWinName() {
        return winName;
    }
}
