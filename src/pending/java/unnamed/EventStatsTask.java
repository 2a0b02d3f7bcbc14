/*
 * An ApiTask that sends one named event to the "stats/events" endpoint once OpenInstallManager
 * reports it is initialized.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ExecutorService;

class EventStatsTask extends ApiTask {
    final OpenInstallManager owner;
    final String eventName;

    EventStatsTask(OpenInstallManager owner, ExecutorService executor, ResultCallback6 resultCallBack, long timeout, String eventName) {
        super(executor, resultCallBack, timeout);
        this.owner = owner;
        this.eventName = eventName;
    }

    @Override
    public ApiResult sendEvent(long timeOutMs) {
        // The checks run in order with early returns: a non-null result from the init wait, then
        // stats disabled (ERROR, -20), then no network (FAIL, -10). timeOutMs bounds only the init
        // wait.
        ApiResult result = owner.checkInitState(timeOutMs);
        if (result != null) return result;
        if (!owner.config.isStatsEnabled()) {
            result = new ApiResult(com.fm.openinstall.model.ResultStatus.ERROR, -20);
            result.setMessage("EventStatsEnabled is disable");
            return result;
        }
        if (!NetworkUtils.isAvailable(owner.context)) {
            result = new ApiResult(com.fm.openinstall.model.ResultStatus.FAIL, -10);
            result.setMessage("network unavailable");
            return result;
        }
        String url = owner.buildApiUrl("stats/events");
        Map<String, String> headers = owner.buildBaseParams(owner.context);

        result = owner.newRequest().send(url, headers, eventName);
        // The response data's config is applied whatever the status; only SUCCESS notifies the
        // stats scheduler.
        owner.applyConfig(result.getData());
        if (result.getStatus() == com.fm.openinstall.model.ResultStatus.SUCCESS) {
            // report success
            owner.statsScheduler.onReported();
        }
        return result;
    }
}
