/*
 * Holds one shared preferences key for the cover-tip flag.
 */
package unnamed;

public class CoverTipsConfig {
    //是否显示了封面设置的tips
    public static final String SHOW_COVER_TIPS_KEY = "isShowCoverTips";
}
