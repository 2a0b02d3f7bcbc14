/*
 * Process-wide singleton that maps Android permission strings to display labels used in prompt
 * messages. Several permissions share one label, such as the read and write calendar permissions.
 * The map is filled once in the private constructor. getGroupNames turns a list of permissions
 * into their labels, leaving out any permission not in the map.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionGroupMapper {
    /**
     * Public and mutable, so callers can add or replace entries; a key given twice keeps only its
     * last label.
     */
    public Map<String, String> permissionGroups = new HashMap();

    /**
     * Holder-class idiom: INSTANCE is created when this class is first initialised, which happens
     * on the first getInstance call, and the JVM runs that initialisation once.
     */
    static class SingletonHolder {
        private static PermissionGroupMapper INSTANCE = new PermissionGroupMapper();

        private SingletonHolder() {
        }
    }

    private PermissionGroupMapper() {
        permissionGroups.put("android.permission.READ_CALENDAR", "日历");
        permissionGroups.put("android.permission.WRITE_CALENDAR", "日历");

        permissionGroups.put("android.permission.CAMERA", "相机");

        permissionGroups.put("android.permission.READ_CONTACTS", "通讯录");
        permissionGroups.put("android.permission.WRITE_CONTACTS", "通讯录");
        permissionGroups.put("android.permission.GET_ACCOUNTS", "通讯录");

        permissionGroups.put("android.permission.ACCESS_FINE_LOCATION", "位置信息");
        permissionGroups.put("android.permission.ACCESS_COARSE_LOCATION", "位置信息");

        permissionGroups.put("android.permission.RECORD_AUDIO", "麦克风");
        permissionGroups.put("android.permission.READ_PHONE_STATE", "读取手机信息");
        permissionGroups.put("android.permission.CALL_PHONE", "打电话");
        permissionGroups.put("android.permission.READ_CALL_LOG", "读取通话记录");
        permissionGroups.put("android.permission.WRITE_CALL_LOG", "写入通话记录");
        permissionGroups.put("com.android.voicemail.permission.ADD_VOICEMAIL", "添加语音邮件");
        permissionGroups.put("android.permission.USE_SIP", "使用SIP");
        permissionGroups.put("android.permission.PROCESS_OUTGOING_CALLS", "电话");

        permissionGroups.put("android.permission.SEND_SMS", "发送短信");
        permissionGroups.put("android.permission.RECEIVE_SMS", "接收短信");
        permissionGroups.put("android.permission.READ_SMS", "读取短信");
        permissionGroups.put("android.permission.RECEIVE_WAP_PUSH", "接收wap短信");
        permissionGroups.put("android.permission.RECEIVE_MMS", "接收彩信");

        permissionGroups.put("android.permission.READ_EXTERNAL_STORAGE", "读取文件权限");
        permissionGroups.put("android.permission.WRITE_EXTERNAL_STORAGE", "写入文件权限");
    }

    public static PermissionGroupMapper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns null for any permission not in the map.
     */
    public String getGroupName(String permission) {
        return permissionGroups.get(permission);
    }

    /**
     * Null input gives null, not an empty array. Order follows the input and duplicates are kept:
     * READ_CALENDAR, CAMERA, WRITE_CALENDAR gives three labels, the calendar label twice. An input
     * where nothing matches gives an empty array.
     */
    public String[] getGroupNames(String[] permissions) {
        if (permissions == null)
            return null;

        List<String> groupNames = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            String groupName = getGroupName(permissions[i]);
            // Skips permissions with no label, so the output can be shorter than the input.
            if (!TextUtils.isEmpty(groupName))
                groupNames.add(groupName);
        }

        return groupNames.toArray(new String[groupNames.size()]);
    }
}
