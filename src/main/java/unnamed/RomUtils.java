/*
 * Detects vendor Android builds by reading system properties through BuildProperties.load(), which
 * each check calls again. isCustomRom combines the MIUI, Smartisan and Honor checks. The version
 * getters return "" when the property is absent or loading fails, and isSmartisan relies on that
 * empty result.
 */
package unnamed;

import java.io.IOException;

/**
 * Rom 相关的工具类
 */

public class RomUtils {
    /**
     * Any one of these three properties being present is enough for isMiui.
     */
    private static final String MIUI_VERSION_CODE_PROP = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME_PROP = "ro.miui.ui.version.name";
    private static final String MIUI_INTERNAL_STORAGE_PROP = "ro.miui.internal.storage";

    private static final String SMARTISAN_VERSION_PROP = "ro.smartisan.version";

    private static final String EMUI_VERSION_PROP = "ro.build.version.emui";

    /**
     * 是否是定制 Rom（MIUI、Smartisan、较新的 EMUI/荣耀），这些 Rom 自己管理悬浮窗权限。
     */
    public static boolean isCustomRom() {
        return isMiui() || isSmartisan() || isHonor();
    }

    /**
     * 判断当前Rom是否是较新的华为EMUI或荣耀品牌。
     *
     * @return 是否是EMUI或荣耀
     */
    public static boolean isHonor() {
        try {
            BuildProperties buildProperties = BuildProperties.load();
            String value = buildProperties.getProperty(EMUI_VERSION_PROP, "");
            if (value.contains("EmotionUI")) {
                // When the EMUI property contains the marker text, its first ten characters are
                // dropped and the rest is parsed as a float; a remainder of "3.1" passes the > 2.9
                // test, while "2.3" falls through to the brand check.
                String version = value.substring(10);
                if (Float.parseFloat(version) > 2.9)
                    return true;
            } else {
                // When the marker is absent, a non-empty fallback property is parsed as an
                // integer, and a value of 3 or more counts as a match.
                value = buildProperties.getProperty("ro.mmi.version", "");

                if (!value.isEmpty()) {
                    if (Integer.parseInt(value) >= 3)
                        return true;
                }
            }

            // Reached when neither version check returned true; an exact, case-sensitive brand
            // match also qualifies.
            String brandValue = buildProperties.getProperty("ro.product.brand");
            if (!NumberFormatter.isEmpty(brandValue)
                    && brandValue.equals("Honor"))
                return true;
        } catch (IOException e) {
            return false;
        } catch (Exception e1) {
            // Parse failures, such as a non-numeric version or a value shorter than ten
            // characters, land here and count as no match.
            return false;
        }

        return false;
    }

    /**
     * 判断当前Rom是否是小米的MIUI Rom。
     *
     * @return 是否是miui rom
     */
    public static boolean isMiui() {
        try {
            final BuildProperties prop = BuildProperties.load();
            // A null default separates a missing property from one set to an empty string.
            return prop.getProperty(MIUI_VERSION_CODE_PROP, null) != null
                    || prop.getProperty(MIUI_VERSION_NAME_PROP, null) != null
                    || prop.getProperty(MIUI_INTERNAL_STORAGE_PROP, null) != null;
        } catch (final IOException e) {
            return false;
        }
    }

    /**
     * 判断当前Rom是否是锤子手机
     *
     * @return 是否是smartisan手机。
     */
    public static boolean isSmartisan() {
        String version = getSmartisanVersion();
        return !NumberFormatter.isEmpty(version);
    }

    /**
     * 获取当前MIUI版本，如果有的话 如果不是MIUI rom 返回空.
     *
     * @return MIUI的版本名
     */
    public static String getMiuiVersionName() {
        try {
            BuildProperties buildProperties = BuildProperties.load();
            return buildProperties.getProperty(MIUI_VERSION_NAME_PROP, "");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * 如果有锤子系统的话，返回锤子系统版本信息。 如果不是锤子手机， 返回空
     *
     * @return 锤子系统下的系统版本号
     */
    public static String getSmartisanVersion() {
        try {
            BuildProperties buildProperties = BuildProperties.load();
            return buildProperties.getProperty(SMARTISAN_VERSION_PROP, "");
        } catch (IOException e) {
            return "";
        }
    }
}
