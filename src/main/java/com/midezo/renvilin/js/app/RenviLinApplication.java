/*
 * Sets up each process at startup in two stages. attachBaseContext installs the base context,
 * stores fixed build settings in BuildConfigHolder and starts the APM client; onCreate then
 * branches on whether this is the main process. The main process initialises storage, logging,
 * analytics, sharing, WebView bridging and a log-upload listener, then starts a background SDK
 * thread and the keep-alive job service, while other processes only give WebView a per-process
 * data directory. Activity lifecycle callbacks keep a shared started-activity count for foreground
 * state, track the current activity and an activity stack, and send restored activities back to
 * the splash screen.
 */
package com.midezo.renvilin.js.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;
import com.renbelia.android.api.Client;
import com.renbelia.android.core.Config;
import com.renbelia.android.core.job.func.FuncTrace;
import com.renbelia.android.network.cloudrule.RuleSyncRequest;
import com.renbelia.android.network.upload.CollectDataSyncUpload;
import com.valnetec.base.event.EventManager;
import com.valnetec.base.event.IEventListener;
import com.valnetec.net.utils.MessageUtil;
import com.midezo.renvilin.js.keeplive.service.JobHandlerService;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import unnamed.BlogUploadApi;
import unnamed.BooleanHolder2;
import unnamed.SkeletonDI;
import unnamed.BuildConfigHolder;
import unnamed.LogManager;
import unnamed.LogFileManager;
import unnamed.BaseContextInitializer;
import unnamed.LoginEventHandler;
import unnamed.DeviceUtil;
import unnamed.WeexManager;
import unnamed.WeexBridgeHandler;
import unnamed.EventBusHelper;
import unnamed.Logger2;
import unnamed.AppInitializer;
import unnamed.ThirdPartySdkManager;
import unnamed.AppInitializer2;
import unnamed.StateHolder;
import unnamed.CrashHandler;
import unnamed.NetworkReporter;
import unnamed.ErrorConsumer;
import unnamed.BackgroundInitializer;
import unnamed.NativeLibLoader;
import unnamed.ChannelReader;
import unnamed.DeviceIdUtil;
import unnamed.StatsHelper;
import unnamed.StatsReporter;

public class RenviLinApplication extends Application {

    private static final String TAG = "RenviLinApplication";
    /**
     * app在前台或后台统计
     */
    private static int startedActivityCount = 0;

    private boolean initialized = false;

    /**
     * Weak so a stopped or destroyed activity can still be garbage-collected; getCurrentActivity
     * falls back to the application when it is unset or cleared.
     */
    private WeakReference<Activity> currentActivityRef;

    /**
     * Runs on the "message.upload_log_notify" event, which is registered only in the main process.
     * It builds the log text for the map's "day" entry and, when that is non-empty, marks
     * LogManager as uploading, fetches upload credentials and uploads the text with the returned
     * key, token and URL. A failed credential request resets the uploading flag, and an empty log
     * text skips the request entirely.
     */
    private IEventListener<Map<String, Object>> uploadLogListener = (name, map) -> {
        String day = MessageUtil.parseDataToString(map, "day");
        String logText = Logger2.formatLogText(day);
        if (!TextUtils.isEmpty(logText)) {
            LogManager.Companion.getInstance().setUploading(true);
            new BlogUploadApi().fetchClientDataLog().subscribe(uploadInfo -> {
                SkeletonDI.getInstance().getLogModule().getUploader().upload(logText, uploadInfo.getKey(), uploadInfo.getToken(), uploadInfo.getUrl(), null);
            }, e -> LogManager.Companion.getInstance().setUploading(false));
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate. initAppConfig must come before initApmClient, because the APM
        // builder reads the server host and channel that initAppConfig stores.
        BaseContextInitializer.install(this);
        //初始化配置信息
        initAppConfig();
        //初始化apm
        initApmClient();
    }

    /**
     * 初始化apm监控
     */
    private void initApmClient() {
        // Uses the same main-process check as onCreate; other processes turn off five monitoring
        // items by their numeric codes before the config is built.
        boolean isMainProcess = DeviceUtil.isMainProcess(this);
        // App name and version come from BuildConfigHolder's server host and channel, which
        // initAppConfig sets to "renvilin_topspeed" and "3.0".
        Config.ConfigBuilder builder = new Config.ConfigBuilder()
                .setAppContext(this)
                .setRuleRequest(new RuleSyncRequest())
                .setUpload(new CollectDataSyncUpload())
                .setAppName(BuildConfigHolder.INSTANCE.getServerHost())
                .setAppVersion(BuildConfigHolder.INSTANCE.getChannel())
                .setApmid("apm_demo");
        if (!isMainProcess) {
            //非主进程禁用部分监控项
            builder.setDisabled(1).setDisabled(4).setDisabled(2).setDisabled(16384).setDisabled(8192);
        }
        // The client is attached with the built config, debug output is turned off, and only then
        // is monitoring started.
        Client.attach(builder.build());

        Client.isDebugOpen(false);
        //开始监控
        Client.startWork();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Every process of this app runs onCreate, so the heavy setup is limited to the main
        // process.
        boolean isMainProcess = DeviceUtil.isMainProcess(this);
        Log.i(TAG, "当前进程-->" + DeviceUtil.getCurrentProcessName(this));
        if (isMainProcess) {
            // 主进程初始化
            initMainProcess();
            // 部分sdk在子线程初始化
            initSdkAsync();
            // 保活任务
            startJobService();
        } else {
            // 设置子进程的webView数据目录后缀
            if (Build.VERSION.SDK_INT >= 28) {
                // On API 28 and later WebView data cannot be shared between processes, so each
                // non-main process uses its own process name as the directory suffix.
                WebView.setDataDirectorySuffix(DeviceUtil.getCurrentProcessName(this));
            }
        }
        // Runs in every process, after the branch above.
        AppInitializer.INSTANCE.init(this);
    }

    private void initAppConfig() {
        // 初始化app配置
        BuildConfigHolder.ConfigData config = new BuildConfigHolder.ConfigData();
        // Every value is fixed here except the app id, which is the channel name from
        // getChannelName. enableWebDebug, the Umeng setup and initStatistics later read these
        // values back.
        config.setEnabled(false);
        config.setBuildType("release");
        config.setServerHost("renvilin_topspeed");
        config.setVersionCode(75);
        config.setChannel("3.0");
        config.setAppId(getChannelName());
        config.setSdkVersion(9048);
        BuildConfigHolder.INSTANCE.setConfig(config);
    }

    // 多渠道打包
    private String getChannelName() {
        // "offical" is both the reader's default and the fallback when it returns null or an empty
        // string, so the result is never empty.
        String channelId = ChannelReader.getChannel(this, "offical");
        if (TextUtils.isEmpty(channelId)) {
            channelId = "offical";
        }
        Log.e("RenvilinChannel", channelId);
        return channelId;
    }


    /**
     * 启动jobHandlerService
     */
    private void startJobService() {
        // Explicit intent for JobHandlerService; this is called only from the main-process branch
        // of onCreate.
        Intent jobIntent = new Intent();
        jobIntent.setClass(this, JobHandlerService.class);
        startService(jobIntent);
    }

    /**
     * 去除隐藏api提醒(android.app.ActivityThread)
     */
    private void disableHiddenApiWarning() {

        // Looks up the PackageParser$Package(String) constructor and makes it accessible. A
        // failure is printed and ignored so startup continues on platforms without this class.
        try {
            Class<?> packageParserPackage = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = packageParserPackage.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sets mHiddenApiWarningShown on the current ActivityThread to true, so the framework
        // treats its hidden-API warning as already shown. Each try block fails on its own, so a
        // missing member in one does not skip the other.
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            Object thread = method.invoke(null);
            Field field = activityThread.getDeclaredField("mHiddenApiWarningShown");
            field.setAccessible(true);
            field.setBoolean(thread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a two-slot array: index 0 from DeviceUtil.getUniqueId and index 1 from
     * DeviceIdUtil.getDeviceId. A null context leaves both slots null. If the second call throws,
     * slot 0 keeps its value and slot 1 stays null.
     */
    public static String[] getDeviceIds(Context context) {
        String[] deviceIdInfos = new String[2];
        if (context != null) {
            try {
                deviceIdInfos[0] = DeviceUtil.getUniqueId(context);
                deviceIdInfos[1] = DeviceIdUtil.getDeviceId(context);
            } catch (Exception e) {
            }
        }
        return deviceIdInfos;
    }


    private void initMainProcess() {

        // MMKV is the first step. LogManager.Companion.init runs before setLevel and before
        // uploadLogListener, which also calls getInstance, is registered.
        Log.i(TAG, "当前进程-->" + DeviceUtil.getCurrentProcessName(this) + "-->初始进程");

        // 数据存储初始化
        initMmkv();
        //初始化pluginManager
        initPluginManager();

        // 开启Web调试
        enableWebDebug();

        // 全局异常捕获
        CrashHandler.getInstance().install();

        // RxJava全局错误捕获
        RxJavaPlugins.setErrorHandler(new ErrorConsumer());

        // 统计网络质量
        NetworkReporter.install(this);

        // 去除隐藏api提醒(android.app.ActivityThread)
        disableHiddenApiWarning();

        // Umeng
        initUmengAnalytics();

        // 分享
        initSocialShare();

        // 统计
        initStatistics();

        // Login
        LoginEventHandler.getInstance().register();

        //注册activity生命周期回调
        registerLifecycleCallbacks();

        //日志模块
        LogManager.Companion.init(new LogFileManager());
        LogManager.Companion.getInstance().setLevel(3);

        // Startup is reported to both StatsReporter and StatsHelper, each initialised earlier by
        // initStatistics.
        StatsReporter.reportStartup();
        StatsHelper.onEvent("aplan_startup", new HashMap());

        WeexManager.getInstance().init(this);
        // The bridge handler is set only after WeexManager has been initialised with this
        // application.
        WeexManager.getInstance().setCallback(new WeexBridgeHandler());
        NetworkManager.getInstance().init();

        //监听上传日志通知
        EventManager.defaultAgent()
                .addEventListener("message.upload_log_notify", uploadLogListener);
        //基类服务bus 注册监听
        SkeletonDI.getInstance().getServiceBus().register(SkeletonDI.getInstance().getBaseService());
    }

    /**
     * 初始化工作放在子线程
     */
    private void initSdkAsync() {
        // The thread prepares its own Looper before any SDK starts, so SDK code can create
        // Handlers on it. Looper.loop blocks until the looper quits, which keeps the thread alive
        // and means the FuncTrace report after it runs only then.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                Looper.prepare();
                // Background priority lets this work yield to the main thread while startup
                // continues.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                BackgroundInitializer.init(getApplicationContext());
                // init runs before attach, and both receive the application instance.
                ThirdPartySdkManager.getInstance().init(RenviLinApplication.this);
                ThirdPartySdkManager.attach(RenviLinApplication.this);
                Looper.loop();
                FuncTrace.dispatch(startTime, "method-execution", "void com.midezo.renvilin.js.app.RenviLinApplication$1.run()", null, this, this, "RenviLinApplication$1.java:305", "execution(void com.midezo.renvilin.js.app.RenviLinApplication$1.run())", "run", null);
            }
        }, "InitSDKAsyncThread").start();
    }

    private void initPluginManager() {
        // The singleton is initialised and then told to resume, in that order.
        AppInitializer2.getInstance().initialize(this);
        AppInitializer2.getInstance().dispatchResume();
    }

    private void initUmengAnalytics() {
        String channelId = BuildConfigHolder.INSTANCE.getAppId();
        String umengKey = "";
        // The test flag picks the key, and the channel sent with it is the app id taken from
        // getChannelName.
        if (BuildConfigHolder.INSTANCE.isTestable()) {
            umengKey = "YOUR_UMENG_APP_KEY_TEST"; // 开发 key
        } else {
            umengKey = "YOUR_UMENG_APP_KEY"; // 线上key
        }
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, umengKey, channelId));
    }

    private void initSocialShare() {
        String umengKey = "";
        if (BuildConfigHolder.INSTANCE.isTestable()) {
            umengKey = "YOUR_UMENG_APP_KEY_TEST"; // 开发 key
        } else {
            umengKey = "YOUR_UMENG_APP_KEY"; // 线上key
        }
        // Umeng is configured with the same key choice as initUmengAnalytics, and the share module
        // then receives the platform credentials.
        UMConfigure.init(this, umengKey, BuildConfigHolder.INSTANCE.getAppId(), 1, "");
        SkeletonDI.getInstance().getShareModule().getPaymentHelper().shareWithDetail("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY", "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", "YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
    }

    private void enableWebDebug() {
        // Debugging is only turned on when the holder reports enabled; initAppConfig stores
        // enabled as false.
        if (BuildConfigHolder.INSTANCE.isEnabled()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private void initMmkv() {
        // Storage lives in an mmkv folder under the app's private files directory, and MMKV loads
        // its native library through NativeLibLoader instead of its default loader.
        String rootDir = getFilesDir().getAbsolutePath() + "/mmkv";
        MMKV.initialize(rootDir, (so) -> NativeLibLoader.load(getApplicationContext(), so));
    }


    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Reads the internal Window styleable by reflection and passes the resulting
            // TypedArray to ActivityInfo.isTranslucentOrFloating. obtainStyledAttributes here
            // resolves to the application, so it reads the application's theme. The array is
            // recycled in finally, and any reflection failure yields false.
            private boolean isTranslucentActivity() {
                boolean result = false;
                try {
                    Class<?> styleable = Class.forName("com.android.internal.R$styleable");
                    Field windowFiled = styleable.getField("Window");
                    int[] window = (int[]) windowFiled.get(null);
                    TypedArray ta = obtainStyledAttributes(window);
                    try {
                        Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                        method.setAccessible(true);
                        result = (Boolean) method.invoke(null, ta);
                        method.setAccessible(false);
                    } finally {
                        ta.recycle();
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            // Resets the requested orientation to unspecified on the activity's private
            // ActivityInfo, and returns false if the field cannot be read or written.
            private boolean fixOrientation(Activity activity) {
                boolean success;
                try {
                    Field activityInfoFiled = Activity.class.getDeclaredField("mActivityInfo");
                    activityInfoFiled.setAccessible(true);
                    ActivityInfo activityInfo = (ActivityInfo) activityInfoFiled.get(activity);
                    activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                    activityInfoFiled.setAccessible(false);
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                }
                return success;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // On API 26 exactly, a translucent or floating activity that requests a fixed
                // orientation fails to start, so its orientation is cleared first.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentActivity()) {
                    boolean result = fixOrientation(activity);
                    Logger2.info("BaseActivity", "onCreate fixOrientation when Oreo, result = " + result);
                }

                Logger2.info("onActivityCreated", "onActivityCreated" + activity.toString());
                // Creating the splash screen sets the state to 1, which stops the state check
                // below from redirecting later activities.
                if (activity instanceof RenvilinSplashActivity) {
                    StateHolder.getInstance().setValue(1);
                }
                SkeletonDI.getInstance().getActivityStack().push(activity);
                // && binds tighter than ||, so this redirects when this is the only activity and
                // it is restored from saved state, or when the state is still 0. Example: the
                // process is killed on a second screen and the system recreates that screen alone
                // with a bundle; size is 1, so the splash starts and the restored screen finishes.
                if (SkeletonDI.getInstance().getActivityStack().getActivities().size() <= 1 && savedInstanceState != null || StateHolder.getInstance().getValue() == 0) {

                    //被系统回收
                    activity.startActivity(RenvilinSplashActivity.createIntent(activity));
                    activity.finish();
                }

            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivityRef = new WeakReference<>(activity);
                // Foreground is entered only on the 0-to-1 transition. Example: A starts (1,
                // foreground posted), B starts (2), A stops (1), B stops (0, background posted).
                // The next activity starts before the previous one stops, so switching screens
                // does not reach 0.
                startedActivityCount++;
                if (startedActivityCount == 1) {
                    SkeletonDI.getInstance().getAppStateService().setForegroundState(1);
                    try {
                        // Failures from the event-bus post are printed and do not propagate out of
                        // the lifecycle callback.
                        EventBusHelper.post(new BooleanHolder2(true));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                // Using <= 0 rather than == 0 also covers a count that has dropped below zero.
                if (startedActivityCount <= 0) {
                    SkeletonDI.getInstance().getAppStateService().setForegroundState(0);
                    try {
                        EventBusHelper.post(new BooleanHolder2(false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

                // Pairs with the push in onActivityCreated so that destroyed activities leave the
                // stack.
                SkeletonDI.getInstance().getActivityStack().remove(activity);
            }
        });
    }

    private void initStatistics() {
        String channelId = BuildConfigHolder.INSTANCE.getAppId();
        // Both stats clients get the same channel id and BuildConfigHolder channel, and the test
        // flag picks only their keys.
        if (BuildConfigHolder.INSTANCE.isTestable()) {
            // init stats
            StatsReporter.init(this, "YOUR_STATS_APP_KEY_TEST", channelId, BuildConfigHolder.INSTANCE.getChannel());
            StatsHelper.init(this, "YOUR_STATS_HELPER_KEY_TEST", channelId, BuildConfigHolder.INSTANCE.getChannel());
        } else {
            // init stats
            StatsReporter.init(this, "YOUR_STATS_APP_KEY", channelId, BuildConfigHolder.INSTANCE.getChannel());
            StatsHelper.init(this, "YOUR_STATS_HELPER_KEY", channelId, BuildConfigHolder.INSTANCE.getChannel());
        }
    }

    public static boolean isAppInForeground() {
        // True while at least one activity is between onStart and onStop.
        return startedActivityCount > 0;
    }

    public Context getCurrentActivity() {
        // Returns the last started activity while it is still reachable, otherwise the application
        // itself, so callers always get a non-null Context.
        return currentActivityRef != null && currentActivityRef.get() != null ? currentActivityRef.get() : this;
    }
}
