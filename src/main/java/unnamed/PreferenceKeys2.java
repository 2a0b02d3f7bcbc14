/*
 * String keys for values kept in SharedPreferences; a writer and its readers must use the same
 * constant.
 */
package unnamed;

public class PreferenceKeys2 {
    /**
     * Renaming a literal here leaves values saved under the old key out of reach of the new one.
     */
    public static final String PRAISE_KEY = "praise_key";
    //存储个人信息json 时使用的SharedPreferences的key
    public static final String MY_INFO_JSON_DATA = "sp_my_info_json_data";
    public static final String LAST_FAN_COUNT = "last_fan_count";
    public static final String NEED_TO_REFRESH_INFO = "need_to_refresh_info";
    public static final String MY_INFO_DATA = "my_info_data";
    public static final String PROVINCE_DATA_LIST = "sp_key_province_data_list";
    public static final String CITY_DATA_LIST = "sp_key_city_data_list";
    //是否显示小红点
    public static final String SHOW_REPORT_RED_POINT = "SHOW_REPORT_RED_POINT";

    public static final String LAST_PROBATION_STATUS = "sp_key_last_probation_status";
}
