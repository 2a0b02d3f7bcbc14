/*
 * Runs three repeating jobs on one Handler: a heartbeat request (message 0) every intervalMs, an
 * active-user report (message 1) and a location report (message 2). The report and location jobs
 * each run every ten minutes. start() clears the queue and fires all three at once, and each
 * branch reschedules itself while running stays true. stop() cancels the in-flight heartbeat and
 * drops every queued message. Heartbeat results are posted to the event bus as an AppPollingEvent.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import com.privetix.skeleton.modules.app.entity.AppPollingEntity;
import com.privetix.skeleton.modules.app.entity.AppPollingEvent;

public class AppPollingManager implements PlaybackController {
    /**
     * 10 000 ms, the default heartbeat period until setInterval changes it.
     */
    public static final long MIN_INTERVAL_MS = 1000 * 10;// 10s
    /**
     * 600 000 ms, the period of the active-user and location jobs.
     */
    public static final long LONG_INTERVAL_MS = 1000 * 60 * 10;// 10分钟
    /**
     * Built when the class loads, so SkeletonDI must already provide a context and HTTP config at
     * that moment.
     */
    private static AppPollingManager INSTANCE = new AppPollingManager();
    private long intervalMs = MIN_INTERVAL_MS;
    private boolean running;
    private UserCenterRepository2 locationHelper;
    private BaseApi httpClient;
    private Cancelable pollingRequest;

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, which is the
     * thread that first loads this class.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Every tick, whichever job it belongs to, first asks the connection client to make
            // sure it is connected.
            SkeletonDI.getInstance().getConnectionService().getClient().ensureConnected();

            if (message.what == 0) { // 心跳
                // The returned subscriber is kept so that start() and stop() can cancel a
                // heartbeat still in flight.
                pollingRequest = startPolling(new CommentListCallback() {
                    @Override
                    public void onUpdate(Object result) {
                        onSuccess((AppPollingEntity) result);

                    }


                    public void onSuccess(AppPollingEntity entity) {
                        // Rescheduling needs both running and a logged-in user. If the user is
                        // logged out when a response arrives, the heartbeat chain ends until
                        // start() is called again, while the other two jobs keep going.
                        if (running && SkeletonDI.getInstance().getAccountManager().isLoggedIn()) {
                            // 心跳轮询成功
                            EventBusHelper.post(new AppPollingEvent(entity));
                            handler.sendEmptyMessageDelayed(0, intervalMs);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (running && SkeletonDI.getInstance().getAccountManager().isLoggedIn()) {
                            // 心跳轮询失败  任然继续轮询
                            handler.sendEmptyMessageDelayed(0, intervalMs);
                        }
                    }
                });
            } else if (message.what == 1) {
                if (running) {
                    // The report is skipped when the main page is hidden or user info is not
                    // ready, but the ten-minute reschedule still happens.
                    if (SkeletonDI.getInstance().getAppDelegate().isMainActivityShowing() && SkeletonDI.getInstance().getAccountManager().isUserInfoReady()) {
                        EventReporter.reportActiveUser();

                    }
                    handler.sendEmptyMessageDelayed(1, LONG_INTERVAL_MS);
                }
            } else if (message.what == 2) {
                if (running) {
                    reportLocation(2);

                    handler.sendEmptyMessageDelayed(2, LONG_INTERVAL_MS);
                }
            }
        }


    };

    private AppPollingManager() {
        httpClient = new BaseApi(SkeletonDI.getInstance().getContext(), SkeletonDI.getInstance().getHttpConfig());
    }

    public static AppPollingManager getInstance() {
        return INSTANCE;
    }

    private Cancelable startPolling(ResultCallback2<AppPollingEntity> callback) {
        RequestParams params = httpClient.newParams();
        params.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        // pushStatus is 1 when notifications are enabled for the app, otherwise 0.
        int pushStatus = NotificationUtils.areNotificationsEnabled(SkeletonDI.getInstance().getContext()) ? 1 : 0;
        params.put("pushStatus", pushStatus);
        CallbackObserver subscriber = new CallbackObserver<>(callback);

        httpClient.get("http://api.gameapp.example/api/heartbeat/keep", params)
                .map(jsonData -> {

                    return ResponseParser.parseOrThrow(jsonData, AppPollingEntity.class);
                }).subscribe(subscriber);
        return subscriber;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void start() {
        if (pollingRequest != null) {
            pollingRequest.cancel();
        }
        running = true;
        // Clearing the queue first keeps a second start() from doubling the loops; otherwise each
        // job would be queued twice and run at twice the rate.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(2);
    }

    @Override
    public void reportLocation(final int what) {
        if (locationHelper == null) {
            locationHelper = new UserCenterRepository2(SkeletonDI.getInstance().getContext(), SkeletonDI.getInstance().getHttpConfig());
        }
        Activity activity = SkeletonDI.getInstance().getActivityStack().getTopActivity();
        if (activity != null) {
            // Nothing is sent unless a top activity exists, both coarse and fine location are
            // granted, and the location helper reports a request.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // 如果已经有定位权限
                if (SkeletonDI.getInstance().getAppDelegate().getLocationHelper().isLocationRequested(activity)) {
                    // Empty handlers consume both the result and any error, so a failed city
                    // update is dropped silently.
                    SkeletonDI.getInstance().getAppDelegate().getLocationHelper().observeLocation(activity)
                            .flatMap(locationEntity -> locationHelper.updateUserCity(locationEntity))
                            .subscribe(result -> {
                            }, throwable -> {
                            });
                }
            }
        }
    }

    @Override
    public void setInterval(long intervalMs) {
        // A tick already queued keeps its old delay; the new value applies from the next
        // reschedule.
        this.intervalMs = intervalMs;
    }

    @Override
    public void stop() {
        if (pollingRequest != null) {
            pollingRequest.cancel();
        }
        running = false;
        handler.removeCallbacksAndMessages(null);
        if (locationHelper != null) {
            locationHelper = null;
        }
    }
}
