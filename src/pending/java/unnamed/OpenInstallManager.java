package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Process-wide manager. init starts or skips initialization, and the request methods queue tasks
 * on a bounded pool.
 */
public class OpenInstallManager {
    /**
     * Awaited by checkInitState while the state is INITIALIZING.
     */
    CountDownLatch initLatch = new CountDownLatch(1);
    /**
     * Capacity 1, so offering the token while one is already queued changes nothing.
     */
    LinkedBlockingQueue waitQueue = new LinkedBlockingQueue<>(1);
    Object waitToken = new Object();
    private Map extraParams;
    Context context;
    private Map baseParams;
    private String appKey;
    StatsScheduler statsScheduler;
    private SdkLogger logger = SdkLogger.forClass(OpenInstallManager.class);
    private PasteboardInfo savedParams;
    InstallConfig config = null;
    volatile InitState initState = InitState.IDLE;

    /**
     * At most 10 threads plus 5 queued tasks. Further tasks go to the rejection handler.
     */
    private ThreadPoolExecutor apiExecutor = new ThreadPoolExecutor(3, 10, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(5), new ApiThreadFactory(this), new ApiRejectionHandler(this));
    private ThreadPoolExecutor statsExecutor = new ThreadPoolExecutor(3, 10, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(5), new StatsThreadFactory(this), new StatsRejectionHandler(this));

    OpenInstallManager() {
    }

    /**
     * Retries 0-2 wait 1000 ms, retries 3-7 wait 3000 ms, and retry 8 onward waits 5000 ms.
     */
    long getRetryDelay(int retryCount) {
        if (retryCount < 3) {
            return 1000;
        } else if (retryCount < 8) {
            return 3000;
        } else {
            return 5000;
        }
    }

    public static OpenInstallManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Precedence is in-memory params, then the JSON stored under "FM_pb_data". Only when neither
     * exists is the fresh clipboard value stored, so the first captured value wins across
     * launches.
     */
    private PasteboardInfo resolveParams(PasteboardInfo pasteboardInfo) {
        if (savedParams != null) {
            pasteboardInfo = savedParams;
        } else {
            PasteboardInfo cachedParams = PasteboardInfo.fromJson(PrefsUtils.getString(context, "FM_pb_data"));
            if (cachedParams != null) {
                pasteboardInfo = cachedParams;
            } else {
                String jsonData = PasteboardInfo.toJson(pasteboardInfo);
                PrefsUtils.putString(context, "FM_pb_data", jsonData);
            }
        }
        return pasteboardInfo;
    }

    /**
     * Returns null when the caller may proceed, or a FAIL/ERROR result. While initializing it
     * blocks on the latch, then re-reads the state; an interrupt returns null.
     */
    ApiResult checkInitState(long timeOutMs) {
        ApiResult result = null;
        // After a successful init, the install id is also written to storage if no file exists
        // yet.
        if (initState == InitState.SUCCESS) {
            InstallationStorage.saveInstallFileIfAbsent(appKey, config.getInstallId());
        }
        if (initState == InitState.INITIALIZING) {
            waitQueue.offer(waitToken);
            try {
                initLatch.await(timeOutMs, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return result;
            }
        }
        if (initState == InitState.ERROR) {
            String initMsg = PrefsUtils.getString(context, "FM_init_msg");
            result = new ApiResult(com.fm.openinstall.model.ResultStatus.ERROR, -12);
            result.setMessage("初始化时错误：" + initMsg);
        } else if (initState == InitState.FAIL) {
            String initMsg = PrefsUtils.getString(context, "FM_init_msg");
            result = new ApiResult(com.fm.openinstall.model.ResultStatus.FAIL, -11);
            result.setMessage("初始化时失败：" + initMsg);
        }
        return result;
    }

    String buildApiUrl(String actionPath) {
        String API_URL_FORMAT2 = "https://%s/api/v2/android/%s/%s";
        return String.format(API_URL_FORMAT2, "openinstall.io", appKey, actionPath);
    }

    /**
     * Device fields are collected once. installId is refreshed on every call, from config when
     * loaded, otherwise from the install file.
     */
    Map buildBaseParams(Context context) {
        if (baseParams == null) {
            baseParams = DeviceInfo3.getDeviceInfo(context);
            baseParams.put("pkg", context.getPackageName());
            baseParams.put("certFinger", ApkInfoUtils.getSha1Signature(context));
            baseParams.put("version", Build.VERSION.RELEASE);
            baseParams.put("versionCode", ApkInfoUtils.getVersionCode(context));
            baseParams.put("apiVersion", "2.2.2");
        }
        String installId = (config == null) ? InstallationStorage.readInstallFile(appKey) : config.getInstallId();
        baseParams.put("installId", installId);
        return baseParams;
    }

    void putClipboardParams(Map paramsMap, PasteboardInfo pasteboardInfo) {
        if (pasteboardInfo != null) {
            if (pasteboardInfo.hasFlag(2)) {
                paramsMap.put("pbHtml", pasteboardInfo.getHtml());
            }
            if (pasteboardInfo.hasFlag(1)) {
                paramsMap.put("pbText", pasteboardInfo.getText());
            }
        }
    }

    final ApiClient newRequest() {
        return new ApiClient();
    }

    /**
     * Clipboard fields are added only on the first build, from savedParams. apkInfo is fetched
     * again whenever it is still null.
     */
    Map buildExtraParams(Context context) {
        if (extraParams == null) {
            extraParams = DeviceInfo3.getBuildInfo();
            extraParams.put("simulator", String.valueOf(RootDetector.isDeviceRooted()));
            extraParams.put("apkInfo", ApkInfoUtils.getApkChannel(context));
            putClipboardParams(extraParams, savedParams);
        }
        if (extraParams != null) {
            String apkInfo = (String) extraParams.get("apkInfo");
            if (apkInfo == null) {
                extraParams.put("apkInfo", ApkInfoUtils.getApkChannel(context));
            }
        }
        return extraParams;
    }

    /**
     * Merges only non-null fields that differ from the current config, and persists the result
     * when anything changed. Invalid JSON is ignored, but config still ends up non-null.
     */
    void applyConfig(String jsonStr) {
        boolean changed = false;
        if (config == null) {
            config = new InstallConfig();
        }

        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                InstallConfig newConfig = InstallConfig.fromJson(jsonStr);
                if (newConfig.getStatsInterval() != null && !newConfig.getStatsInterval().equals(config.getStatsInterval())) {
                    config.setStatsInterval(newConfig.getStatsInterval());
                    changed = true;
                }
                if (newConfig.getOptionFlag() != null && !newConfig.getOptionFlag().equals(config.getOptionFlag())) {
                    config.setOptionFlag(newConfig.getOptionFlag());
                    changed = true;
                }
                if (newConfig.getStatsEnabled() != null && !newConfig.getStatsEnabled().equals(config.getStatsEnabled())) {
                    config.setStatsEnabled(newConfig.getStatsEnabled());
                    if (config.isStatsEnabled()) {
                        statsScheduler.start(newConfig.getStatsInterval());
                    } else {
                        statsScheduler.stop();
                    }
                    changed = true;
                }
                if (newConfig.getExtraFlag() != null && !newConfig.getExtraFlag().equals(config.getExtraFlag())) {
                    config.setExtraFlag(newConfig.getExtraFlag());
                    changed = true;
                }
                // A new install id is written through to the file, replacing the stored one.
                if (!TextUtils.isEmpty(newConfig.getInstallId()) && !newConfig.getInstallId().equals(config.getInstallId())) {
                    config.setInstallId(newConfig.getInstallId());
                    InstallationStorage.saveInstallFile(appKey, newConfig.getInstallId());
                    changed = true;
                }
                if (changed) {
                    PrefsUtils.putString(context, "FM_config_data", config.toJson());
                }
                if (config != null && !TextUtils.isEmpty(config.getInstallId())) {
                    InstallationStorage.saveInstallFileIfAbsent(appKey, config.getInstallId());
                }
            } catch (JSONException ignored) {
            }
        }
    }

    //站外拉起
    public void wakeUp(Uri uri, PasteboardInfo pasteboardInfo, ResultCallback6 resultCallBack) {
        long timeout = 10000;
        ApiTask wakeupRunnable = new DecodeWakeupTask(this, statsExecutor, resultCallBack, timeout, uri, pasteboardInfo);
        wakeupRunnable.setTaskName("wakeUpRunnable");
        apiExecutor.execute(wakeupRunnable);
    }

    public void registerStats(ResultCallback6 resultCallBack) {
        long timeout = 30000;
        ApiTask runnable = new RegisterStatsTask(this, statsExecutor, resultCallBack, timeout);
        runnable.setTaskName("statsRunnable$Register");
        apiExecutor.execute(runnable);
    }

    public void requestInstall(ResultCallback6 resultCallBack, long timeout) {
        // Any value under 1000 ms, including zero or negative, becomes 15000 ms.
        long finalTimeout = (timeout < 1000L) ? 15000 : timeout; // 不足1秒时使用15秒
        ApiTask installRunnable = new InitDataTask(this, statsExecutor, resultCallBack, finalTimeout);
        installRunnable.setTaskName("installRunnable");
        apiExecutor.execute(installRunnable);
    }

    /**
     * appKey and context are replaced on every call. Initialization restarts only from IDLE, FAIL
     * or ERROR; otherwise the stored config is applied and the state kept.
     */
    public synchronized void init(String appKey, Context context) {
        if (appKey == null || context == null) {
            throw new IllegalArgumentException("appKey和context不能为空");
        }

        this.appKey = appKey;
        this.context = context;
        this.statsScheduler = StatsScheduler.getInstance(context);
        this.statsScheduler.init();
        InitState initState0 = initState;
        // A new process starts IDLE, so the persisted state decides what happens.
        if (initState0 == InitState.IDLE) {
            initState0 = InitState.fromValue(PrefsUtils.getInt(context, "FM_init_state", InitState.IDLE.getValue()));
        }
        if (initState0 == InitState.IDLE || initState0 == InitState.FAIL || initState0 == InitState.ERROR) {
            // Set before the init thread starts, so tasks submitted meanwhile wait on the latch.
            initState = InitState.INITIALIZING;
            PasteboardInfo pasteboardInfo = ClipboardMonitor.getInstance(this.context).getClipboardParams();
            // The clipboard is read before the clear is queued. The clear runs 2000 ms later and
            // removes only tagged data.
            ClipboardMonitor.getInstance(this.context).scheduleClear();
            savedParams = resolveParams(pasteboardInfo);
            InitRunnable initDataRunnable = new InitRunnable(this);
            Thread initThread = new Thread(initDataRunnable);
            initThread.setName("thread-init");
            initThread.start();
        } else {
            String savedConfigStr = PrefsUtils.getString(this.context, "FM_config_data");
            applyConfig(savedConfigStr);
            initState = initState0;
        }
    }

    //拉起回调统计接口
    public void reportWakeup(String reportParam, ResultCallback6 resultCallBack) {
        long timeout = 30000;
        ApiTask runnable = new WakeupStatsTask(this, statsExecutor, resultCallBack, timeout, reportParam);
        runnable.setTaskName("statsRunnable$Wakeup");
        apiExecutor.execute(runnable);
    }

    //独立统计接口
    public void reportEvent(String reportParam, ResultCallback6 resultCallBack) {
        long timeout = 30000;
        ApiTask runnable = new EventStatsTask(this, statsExecutor,  resultCallBack, timeout, reportParam);
        runnable.setTaskName("statsRunnable$Event");
        // Called directly instead of through apiExecutor.
        runnable.run();
    }
}
