/*
 * Reports a registration event to stats/register with only the base parameters. The checks run in
 * order: init state, then the config switch (ERROR -20 when off), then network (FAIL -10). A
 * disabled switch is therefore reported even when the device is offline.
 */
package unnamed;

import com.fm.openinstall.model.ResultStatus;

import java.util.Collections;
import java.util.concurrent.ExecutorService;

class RegisterStatsTask extends ApiTask {

    final InstallClient client;

    RegisterStatsTask(InstallClient client, ExecutorService executorService, ResultCallback6 callback, long timeout) {
        super(executorService, callback, timeout);
        this.client = client;
    }

    @Override
    public ApiResult execute(long timeout) {

        ApiResult result = client.checkInitState(timeout);
        if (result != null) return result;

        if(!client.config.isRegisterStatsEnabled()){
            result = new ApiResult(ResultStatus.ERROR, -20);
            result.setMessage("RegisterStatsEnabled is disable");
            return result;
        }
        if (!NetworkUtils.isNetworkAvailable(client.context)) {
            result = new ApiResult(ResultStatus.FAIL, -10);
            result.setMessage("network unavailable");
            return result;
        }
        final String requestUrl = client.buildApiUrl("stats/register");
        // The advanced map is the immutable empty map, because this endpoint sends only base
        // parameters.
        result =  client.newRequest().send(
                requestUrl,
                client.buildBaseParams(client.context),
                Collections.<String, String>emptyMap()

        );
        // The server's code goes to precodeResult before the result is returned.
        client.precodeResult(result.getCode());
        return result;
    }
}
