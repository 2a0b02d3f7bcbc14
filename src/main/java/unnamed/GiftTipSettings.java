package unnamed;

/**
 * Whether sending a gift asks for confirmation first: 1 shows the confirm dialog, 0 sends at once
 * (the setting screen's switch and the confirm dialog's "don't ask again" box). Kept in the app's
 * key-value store; asks until the user turns it off.
 */
public class GiftTipSettings {

    private static final String KEY_SHOW_STATE = "send_gift_show_tips";

    public int getShowState() {
        return SkeletonDI.getInstance().getPreferences().getInt(KEY_SHOW_STATE, 1);
    }

    public void setShowState(int showState) {
        SkeletonDI.getInstance().getPreferences().put(KEY_SHOW_STATE, showState);
    }
}
