/*
 * String keys for three ad feedback kinds: uninterest, repeated content and ad exposure.
 */
package unnamed;

public class AdFeedbackType {
    public static final String adUninterest = "ad_uninterest";//不感兴趣
    public static final String adRepeat = "ad_repeat";//重复类型
    public static final String adExposure = "ad_exposure";//广告曝光
}
