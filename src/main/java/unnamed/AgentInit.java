/*
 * Sets up process-wide network monitoring state and hooks. init stores the context, reads the
 * app's debug flag, optionally replaces the URL stream handlers and instruments an OkHttp builder.
 * start then launches the SDK and sets the flags that decide whether captured requests are logged
 * and reported. All settings live in static fields read by the connection wrapper and the
 * reporter, so init must run before start and before any report that needs the context.
 */
package unnamed;

import android.content.Context;

import com.privetix.aprsdk.ApMobileSDK;
import com.privetix.aprsdk.ApSdkCallback;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public class AgentInit {

    private static final String tag = "APAgent";

    public static final List schemes = new ArrayList();
    /**
     * Default handlers taken from URL's internal table, keyed by scheme, filled once by
     * installUrlStreamHandlers.
     */
    public static final Map handlerCache;
    public static boolean urlHandlerInstalled = false;

    public static Context context;//应用上下文
    public static String deviceIp;//设备ip
    public static UploadListener uploadListener;//网络监控上报消息回调
    public static boolean netMonitorEnabled = false; //网络监控开关
    public static boolean logEnabled = false;//本地日志记录开关
    public static boolean debugMode = true;//应用是否为debug模式
    public static boolean showDebug = true; //接口debug调试开关(接口预览)
    public static long timeout = 0;//全局请求超时时间
    static {
        schemes.add("http");
        schemes.add("https");
        handlerCache = new HashMap();
    }

    /**
     * URL.setURLStreamHandlerFactory may be set only once per JVM, so this flag guards repeat
     * calls. It is set even when a caught exception stopped the install, so a failed attempt is
     * not retried.
     */
    private static void installUrlStreamHandlers() {
        if (urlHandlerInstalled) {
            return;
        }

        try {
            // 先创建URL，使系统加载默认的处理器
            for (String s : (List<String>) schemes) {
                URL httpUrl = new URL(s, "www.privetix.com", "");
            }

            // 缓存系统默认的处理器，再安装自定义的处理器工厂
            Field field = URL.class.getDeclaredField("streamHandlers");
            field.setAccessible(true);
            Hashtable hashtable = (Hashtable) field.get(null);

            for (String s : (List<String>) schemes) {
                URLStreamHandler handler = (URLStreamHandler) hashtable.get(s);
                handlerCache.put(s, handler);
            }

            URL.setURLStreamHandlerFactory(new InstrumentedStreamHandlerFactory());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        urlHandlerInstalled = true;
    }

    public static void init(Context context, OkHttpClient.Builder httpclient, boolean init) {

        AgentInit.context = context;

        try {
            // Looks up the generated BuildConfig class in the app's own package; any failure to
            // find the class or its field leaves debugMode false.
            Class clz = Class.forName(context.getPackageName() + ".BuildConfig");
            Field field = clz.getField("DEBUG");
            boolean isDebug = field.getBoolean(null);
            debugMode = isDebug;
        } catch (Exception e) {
            e.printStackTrace();
            debugMode = false;
        }

        if (init) {
            installUrlStreamHandlers();
        }

        HostIpResolver.init();

        if (null == httpclient) {
            LogUtils.debug(tag, "OkHttpClient is null");
        } else {
            OkHttpInstrumentation.instrument(httpclient);
        }
    }

    /**
     *
     * @param openNetMonitor 是否打开网络监控
     * @param localLogEnabled 是否保存本地日志
     * @param appKey ApMobileSDKKey
     * @param appSecret ApMobileSDKSecret
     * @param apSdkCallback sdk回调函数
     * @param showDebug 接口预览开关
     */
    public static void start(boolean openNetMonitor, boolean localLogEnabled, String appKey, String appSecret, ApSdkCallback apSdkCallback, boolean showDebug) {

        try {
            // Exceptions from the SDK launch are swallowed, and the two flags below are set
            // whether or not the launch succeeded.
            AgentInit.showDebug = showDebug;
            ApMobileSDK.getInstance().appStartLaunchWithAppKey(context, appKey, appSecret, apSdkCallback);
        } catch (Exception e) {

        }

        logEnabled = localLogEnabled;
        netMonitorEnabled = openNetMonitor;
    }

    public static void setTimeout(long timeout) {
        AgentInit.timeout = timeout;
    }
}
