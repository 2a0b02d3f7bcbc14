package com.privetix.thirdpaysdk.entity;

/**
 * What the host app does for the cashier screen outside the pay SDK (PriveTixPayManager.payOutInvoke):
 * APPayActivity01 calls onStarBiClick when the user picks paying with star coins.
 */
public interface IPayOutInvoke {
    void onStarBiClick();
}
