/*
 * Voice endpoints on BaseApi. One reads the current account's voice uploads; the other posts a
 * clip's text and duration and reports whether the server accepted it.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import io.reactivex.Observable;
import com.privetix.medialibrary.entity.UploadEntity;

import java.util.List;

public class VoiceApi extends BaseApi {
    public VoiceApi() {
        super(SkeletonDI.getInstance().getAppContext(), SkeletonDI.getInstance().getHttpClient());
    }

    public Observable<List<UploadEntity>> getVoiceProfile() {
        RequestParams params = newParams();
        // bid is read from the account manager on each call, so it follows the signed-in user.
        params.put("bid", SkeletonDI.getInstance().getAccountManager().getUid());
        return get("http://api-cloud.hunter.example/api/upload/voice/profile", params)
                .map(raw -> ResponseParser.parseOrThrowWithCallback(raw, new TypeToken<ApiResponse<List<UploadEntity>>>(){}));
    }

    public Observable<Boolean> putVoice(String bid, String voiceText, long duration) {
        RequestParams params = newParams();
        params.put("bid", bid);
        params.put("voiceMood", voiceText);
        params.put("vioceDuration", duration);
        return apiPost("http://api.hunter.example/api/home/put_voice", params)
                .map(raw -> {
                    ApiResponse response = ResponseParser.parseBody(raw, ApiResponse.class);
                    // Success is decided by StatusCodes.isSuccess on the parsed code, not by a
                    // fixed check for code 0.
                    return StatusCodes.Companion.isSuccess(response.code);
                });
    }
}
