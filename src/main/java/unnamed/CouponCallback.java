package unnamed;

/**
 * Told when a launch coupon dialog is ready to be shown (LaunchCouponDialog.loadCover,
 * LaunchCouponManager.checkLaunchCoupon): its cover has loaded or failed, or it has none.
 */
public interface CouponCallback {
    void onReady();
}
