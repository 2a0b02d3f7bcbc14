package com.privetix.dialog.entity;

/**
 * The recommend-ticket answer (data of the ticket-number request): the tickets the user still has
 * (ticketNumber) and the tickets the work has received (assetTicket). Sending moves tickets from
 * the first to the second.
 */
public class RecommendTicketEntity {
    private int ticketNumber;
    private int assetTicket;

    public int getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(int ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public int getAssetTicket() {
        return assetTicket;
    }

    public void setAssetTicket(int assetTicket) {
        this.assetTicket = assetTicket;
    }
}
