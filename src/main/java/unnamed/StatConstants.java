/*
 * Holds code strings for statistics events (module codes, step codes and option codes) plus two
 * helpers that send events through StatsManager. logEvent forwards any event key and parameter
 * map, printing the map first when Logger2 logging is enabled. reportLoginEvent fills a fixed
 * parameter set (app version, platform, module and position codes, user id) and sends it under
 * LOGIN_EVENT_NAME. Several constants share a value: CODE_34_ALT equals CODE_34, CODE_44_ALT
 * equals CODE_44, and STEP_n and OPTION_n use the same digits.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计常量
 */
public class StatConstants {

    /**
     * 进入登录页面
     */
    public static final String CODE_15 = "15";

    /**
     * 进入绑定页面
     */
    public static final String CODE_16 = "16";

    /**
     * 输入登录手机号
     */
    public static final String CODE_17 = "17";

    /**
     * 点击获取验证码
     */
    public static final String CODE_18 = "18";

    /**
     * 输入密码
     */
    public static final String CODE_44 = "44";
    /**
     * 点击登录按钮
     */
    public static final String CODE_20 = "20";

    /**
     * 绑定手机号
     */
    public static final String CODE_21 = "21";

    /**
     * 返回登录页面
     */
    public static final String CODE_22 = "22";

    /**
     * QQ授权登录
     */
    public static final String CODE_23 = "23";

    /**
     * 微信授权登录
     */
    public static final String CODE_24 = "24";

    /**
     * 绑定微信
     */
    public static final String CODE_25 = "25";

    /**
     * 绑定QQ
     */
    public static final String CODE_26 = "26";
    /**
     * 进入弹框
     */
    public static final String CODE_30 = "30";
    /**
     * 点击host
     */
    public static final String CODE_31 = "31";
    /**
     * 展示物料
     */
    public static final String CODE_32 = "32";
    /**
     * 点击左上角路由
     */
    public static final String CODE_33 = "33";
    /**
     * 点击领券
     */
    public static final String CODE_34 = "34";
    /**
     * 点击关闭
     */
    public static final String CODE_35 = "35";

    /**
     * Alias of CODE_34, so it always has the same value, and changing CODE_34 changes both.
     */
    public static final String CODE_34_ALT = CODE_34;

    /**
     * 点击安卓分享 邀请好友
     */
    public static final String CODE_36 = "36";
    /**
     * 点击分享浮层好友 邀请好友
     */
    public static final String CODE_37 = "37";
    /**
     * 点击分享浮层朋友圈 邀请好友
     */
    public static final String CODE_38 = "38";
    /**
     * 点击分享浮层复制 邀请好友
     */
    public static final String CODE_39 = "39";

    /**
     * 成功安装APP
     */
    public static final String CODE_40 = "40";

    /**
     * 成功打开微信小程序
     */
    public static final String CODE_41 = "41";

    /**
     * 成功打开微信小程序并且点击弹窗领券入口
     */
    public static final String CODE_42 = "42";

    /**
     * 打开微信小程序，打开精选分享页
     */
    public static final String CODE_43 = "43";

    /**
     * 离开页面
     */
    public static final String CODE_44_ALT = "44";

    /**
     * 短信分享
     */
    public static final String CODE_45 = "45";

    /**
     * 领衔倍增配置策略页面
     */
    public static final String CODE_46 = "46";
    /**
     * 注册登录事件名
     */
    public static final String LOGIN_EVENT_NAME = "APP_注册登录";

    //是否点击登录
    public static final String STEP_1 = "1";
    /**
     * Each step value equals its numeric suffix, running from 1 to 11. These values overlap with
     * OPTION_1 through OPTION_11.
     */
    public static final String STEP_2 = "2";
    public static final String STEP_3 = "3";
    public static final String STEP_4 = "4";
    public static final String STEP_5 = "5";
    public static final String STEP_6 = "6";
    public static final String STEP_7 = "7";
    public static final String STEP_8 = "8";
    public static final String STEP_9 = "9";
    public static final String STEP_10 = "10";
    public static final String STEP_11 = "11";
    /**
     * 点击登录
     */
    public static final String OPTION_1 = "1";
    /**
     * 返回上一页
     */
    public static final String OPTION_2 = "2";
    /**
     * 点击获取验证码
     */
    public static final String OPTION_3 = "3";
    /**
     * 点击帮助
     */
    public static final String OPTION_4 = "4";
    /**
     * 点击关闭画面
     */
    public static final String OPTION_5 = "5";
    /**
     * 点击立即绑定
     */
    public static final String OPTION_6 = "6";
    /**
     * 点击微信小程序
     */
    public static final String OPTION_7 = "7";
    /**
     * 点击QQ登录按钮
     */
    public static final String OPTION_8 = "8";
    /**
     * 点击微信登录按钮
     */
    public static final String OPTION_9 = "9";
    /**
     * 点击绑定微信
     */
    public static final String OPTION_10 = "10";
    /**
     * 点击绑定QQ
     */
    public static final String OPTION_11 = "11";
    /**
     * 点击重新绑定
     */
    public static final String OPTION_12 = "12";
    /**
     * 点击登录/注册
     */
    public static final String OPTION_13 = "13";
    /**
     * 点击关闭
     */
    public static final String OPTION_14 = "14";

    //region 统计上报

    /**
     * 记录统计事件，开启日志时先打印参数
     */
    public static void logEvent(String key, Map<String, Object> params) {
        // The message is built only when logging is on, and the event is sent either way. A null
        // params fails at entrySet only when logging is on.
        if (Logger2.enabled) {
            StringBuilder msg = new StringBuilder();
            msg.append("key=").append(key).append("------params={");
            // Each entry is followed by ", ", so the text for a non-empty map ends in ", }", for
            // example key=x------params={a=1, }.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                msg.append(entry.getKey()).append("=").append(entry.getValue()).append(", ");
            }
            msg.append("}");
            Logger2.logCallerMessage(msg.toString());
        }
        // The caller's map goes to StatsManager as given, without being copied here.
        StatsManager.getInstance().onEvent(key, params);
    }

    /**
     * Unlike logEvent, this sends without printing the parameters first.
     */
    public static void reportLoginEvent(String modelNum, String positionNum) {
        //创建对象参数
        Map<String, Object> params = new HashMap<>();
        //装载对象参数
        params.put("appVersion", AppConfig4.getInstance().getAppVersion()); //app版本号
        // Platform is always the literal Android, regardless of device data.
        params.put("platForm", "Android"); //platForm
        params.put("modelNum", modelNum); //模块
        params.put("positionNum", positionNum); //位置
        // A missing or empty user id is sent as the Integer 0, otherwise as the id string, so the
        // type of the userId value differs between the two cases.
        if (TextUtils.isEmpty(AppConfig4.getInstance().getUserId())) {
            params.put("userId", 0); //用户ID
        } else {
            params.put("userId", AppConfig4.getInstance().getUserId()); //用户ID
        }
        StatsManager.getInstance().onEvent(LOGIN_EVENT_NAME, params);
    }
    //endregion

}
