/*
 * After the init check passes, returns the string saved under FM_init_data in preferences as a
 * success result with code 0. It makes no network request.
 */
package unnamed;

import com.fm.openinstall.model.ResultStatus;

import java.util.concurrent.ExecutorService;

class InitDataTask extends ApiTask {

    final InstallClient client;

    InitDataTask(InstallClient client, ExecutorService executorService, ResultCallback6 callback, long timeout) {
        super(executorService, callback, timeout);
        this.client = client;
    }

    @Override
    public ApiResult execute(long timeout) {

        ApiResult result = client.checkInitState(timeout);
        if (result != null) return result;

        final String saveData = PrefsUtils.getString(client.context, "FM_init_data");
        result = new ApiResult(ResultStatus.SUCCESS, 0);
        result.setData(saveData);
        // Code 0 goes to precodeResult here even though no server call was made.
        client.precodeResult(result.getCode());
        return result;
    }
}
