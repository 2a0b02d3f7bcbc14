/*
 * Preference key names, plus one default count value, shared by the gift dialogs. The adapter
 * reads the image update time key and the manager reads the cached profile JSON key.
 */
package unnamed;

public class GiftPrefKeys2 {
	public static final String giftImageUpdateTimeKey = "gift_dialog_gift_img_updata_time";
	public static final String giftActivityTagIdKey = "gift_activity_tag_id";
	public static final String giftFocusIdKey = "gift_focus_id";
	public static final String giftSummerTipUrlKey = "gift_summer_tip_url";
	public static final String giftShowSummerTipKey = "gift_is_show_summer_tip";
	public static final String closeSponsorGuideTimeKey = "close_sponsor_guide_time";
	public static final String defaultCount = "5";
	public static final String myInfoJsonDataKey = "sp_my_info_json_data";

}
