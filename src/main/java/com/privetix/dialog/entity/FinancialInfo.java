package com.privetix.dialog.entity;

/**
 * The user's balances shown in the gift dialogs: star coins (starBi), beans (privetixDou) and
 * flowers. Sending a gift lowers the one it was paid with.
 */
public class FinancialInfo {
    private double starBi;
    private int privetixDou;
    private int flower;

    public double getStarBi() {
        return starBi;
    }

    public void setStarBi(double starBi) {
        this.starBi = starBi;
    }

    public int getPrivetixDou() {
        return privetixDou;
    }

    public void setPrivetixDou(int privetixDou) {
        this.privetixDou = privetixDou;
    }

    public int getFlower() {
        return flower;
    }

    public void setFlower(int flower) {
        this.flower = flower;
    }
}
