/*
 * Reports a wake-up event to stats/wakeup, adding the given URL as the url parameter. The checks
 * run in order: init state, the wake-up stats switch (ERROR -20), then network (FAIL -10). The
 * server code goes to precodeResult before returning.
 */
package unnamed;

import android.text.TextUtils;

import com.fm.openinstall.model.ResultStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

class WakeupStatsTask extends ApiTask {

    final InstallClient client;
    final String url;

    WakeupStatsTask(InstallClient client, ExecutorService executorService, ResultCallback6 callback, long timeout, String url) {
        super(executorService, callback, timeout);
        this.client = client;
        this.url = url;
    }

    @Override
    public ApiResult execute(long timeout) {

        // A non-null init check result is returned unchanged and skips every later step.
        ApiResult result = client.checkInitState(timeout);
        if (result != null) return result;

        if(!client.config.isWakeupStatsEnabled()){
            result = new ApiResult(ResultStatus.ERROR, -20);
            result.setMessage("WakeupStatsEnabled is disable");
            return result;
        }
        if (!NetworkUtils.isNetworkAvailable(client.context)) {
            result = new ApiResult(ResultStatus.FAIL, -10);
            result.setMessage("network unavailable");
            return result;
        }

        final Map<String, String> advancedParams = new HashMap<>();
        // A null or empty url leaves the advanced map empty, so the request carries only base
        // parameters.
        if (!TextUtils.isEmpty(url)) {
            advancedParams.put("url", url);
        }

        final String requestUrl = client.buildApiUrl("stats/wakeup");
        result =  client.newRequest().send(
                requestUrl,
                client.buildBaseParams(client.context),
                advancedParams

        );
        client.precodeResult(result.getCode());
        return result;
    }
}
