package com.privetix.aprsdk;

import android.content.Context;

import com.privetix.aprsdk.bean.AprData;
import com.privetix.aprsdk.bean.Strategy;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import unnamed.BaseThread;

/**
 * The statistics SDK: each event becomes a report ({@link AprData}) that a sender thread posts to
 * the report server; reports that fail go to the fail queue, which {@link FailQueueDealThread}
 * retries. Events before {@link #appStartLaunchWithAppKey} are dropped, as are all events while
 * the strategy switches sending off.
 */
public class ApMobileSDK {

    private static final Logger log = Logger.getLogger(ApMobileSDK.class.getName());
    private static final int QUEUE_SIZE = 500;
    private static ApMobileSDK instance;

    private final BlockingQueue<AprData> sendQueue = new LinkedBlockingQueue<>(QUEUE_SIZE);
    private final BlockingQueue<AprData> failQueue = new LinkedBlockingQueue<>(QUEUE_SIZE);
    private final String guid = UUID.randomUUID().toString().replace("-", "");
    private volatile Context context;
    private volatile String appKey;
    private volatile String channel;
    private volatile ApSdkCallback apSdkCallback;
    private volatile Strategy strategy;
    private BaseThread sendThread;
    private FailQueueDealThread failThread;

    public static synchronized ApMobileSDK getInstance() {
        if (instance == null) {
            instance = new ApMobileSDK();
        }
        return instance;
    }

    /** The same SDK as {@link #getInstance()}: one a process. */
    public static ApMobileSDK newInstance() {
        return getInstance();
    }

    /**
     * Starts the SDK once: takes the stored strategy (or the default) at once, then on its own
     * thread fetches the current strategy and starts sending.
     */
    public synchronized void appStartLaunchWithAppKey(Context context, String appKey, String channel, ApSdkCallback callback) {
        if (sendThread != null) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appKey = appKey;
        this.channel = channel;
        this.apSdkCallback = callback;
        final StrategyFactory factory = StrategyFactory.newInstance(this.context);
        strategy = factory.getStrategyFromLocalFileOrDefault();
        sendThread = new BaseThread("apr-send") {
            @Override
            public void run() {
                strategy = factory.getStrategy();
                synchronized (ApMobileSDK.this) {
                    if (running) {
                        failThread = new FailQueueDealThread(ApMobileSDK.this, "apr-fail");
                        failThread.start();
                    }
                }
                while (running) {
                    AprData aprData;
                    try {
                        aprData = sendQueue.poll(3L, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        continue;
                    }
                    if (aprData == null) {
                        continue;
                    }
                    Strategy current = strategy;
                    if (!CommonUtils.sendAprData(aprData, current.getDomainRetryCount(), current.getIplist())) {
                        aprData.sendTime = System.currentTimeMillis();
                        aprData.sendFailTimes++;
                        addFailQueue(aprData);
                    }
                }
            }
        };
        sendThread.start();
    }

    /** Stops sending; reports still queued are dropped. */
    public synchronized void quit() {
        if (sendThread != null) {
            sendThread.stopRunning();
        }
        if (failThread != null) {
            failThread.stopRunning();
        }
        sendQueue.clear();
        failQueue.clear();
    }

    public void clickEvent(String eventId) {
        send("click", "eventid", eventId);
    }

    /** Reports an event whose parameters are given as JSON members without the braces. */
    public void lieyoucClickEvent(String params) {
        send("lieyouclick", "params", params);
    }

    public void reportVideoPlayDuration(String playId, String videoId, long reportDuration, long duration) {
        send("videoplay", "playid", playId, "videoid", videoId,
                "playtime", String.valueOf(reportDuration), "duration", String.valueOf(duration));
    }

    public void advclickEvent(String eventId, String params) {
        send("advclick", "eventid", eventId, "params", params);
    }

    /**
     * The address a page opens for a tracked link: the click on label is reported as an ad click
     * of advId, and url is handed back to be opened.
     */
    public String getRedictURL(String url, String advId, String label) {
        send("advclick", "eventid", label, "advid", advId, "url", url);
        return url;
    }

    /** An ad action: act is "click" or "view". */
    public void advact(String advId, String eventId, String act) {
        send("advact", "advid", advId, "eventid", eventId, "act", act);
    }

    /** The app's start, with the parameters the app builds for it. */
    public void startupEvent(Map<String, String> params) {
        String[] keyValues = new String[params == null ? 0 : params.size() * 2];
        int i = 0;
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                keyValues[i++] = entry.getKey();
                keyValues[i++] = entry.getValue();
            }
        }
        send("startup", keyValues);
    }

    public void appMonitor(String key, String type, String value) {
        send("appmonitor", "key", key, "type", type, "value", value);
    }

    /** Queues a report made elsewhere (header and action already set). */
    public boolean sendAprData(AprData aprData) {
        if (sendThread == null || !strategy.isEnabled()) {
            return false;
        }
        return sendQueue.offer(aprData);
    }

    /** @param keyValues parameter names and values, alternating */
    private void send(String action, String... keyValues) {
        if (context == null) {
            return;
        }
        AprData aprData = new AprData();
        aprData.action = action;
        aprData.logid = UUID.randomUUID().toString().replace("-", "");
        aprData.guid = guid;
        aprData.clitime = System.currentTimeMillis();
        aprData.hdrData = CommonUtils.getHeaderMessage(this);
        if (apSdkCallback != null) {
            aprData.params.put("uid", apSdkCallback.getUserId());
            aprData.params.put("gameid", String.valueOf(apSdkCallback.getGameId()));
        }
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            aprData.params.put(keyValues[i], keyValues[i + 1]);
        }
        if (!sendAprData(aprData)) {
            log.info("report dropped: " + aprData);
        }
    }

    public boolean addFailQueue(AprData aprData) {
        return failQueue.offer(aprData);
    }

    public BlockingQueue<AprData> getFailQueue() {
        return failQueue;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public ApSdkCallback getApSdkCallback() {
        return apSdkCallback;
    }
}
