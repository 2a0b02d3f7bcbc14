/*
 * Wraps the login API in RxJava streams that turn raw response bodies into typed results. The
 * third-party login body is parsed by the injected JsonService into AuthResultInfo. The token body
 * is parsed into a Map, and the third_token string is read from it.
 */
package unnamed;

import io.reactivex.Flowable;
import com.hh.core.entity.AuthResultInfo;
import com.valnetec.net.utils.MessageUtil;

import java.util.Map;

public class AccountRepository {

    private LoginApi2 loginApi;
    private JsonService jsonParser;

    public AccountRepository(LoginApi2 loginApi, JsonService jsonParser) {
        this.loginApi = loginApi;
        this.jsonParser = jsonParser;
    }

    /**
     * Sends the third-party login and parses the response body into AuthResultInfo.
     */
    public Flowable<AuthResultInfo> loginWithThirdParty(String accessToken, String openId, String sdkUnion
            , String nickname, String headimgurl, int sex) {
        return loginApi.loginByThirdParty(accessToken, openId, sdkUnion, nickname, headimgurl, sex)
                .map(body -> jsonParser.parse(body, AuthResultInfo.class));
    }

    public Flowable<String> fetchThirdToken() {
        // If ResponseParser.parseOrThrow throws, RxJava's map turns that into an error signal on
        // the returned Flowable instead of an emitted value.
        return loginApi.fetchToken()
                .map(body -> MessageUtil.parseDataToString(ResponseParser.parseOrThrow(body, Map.class), "third_token"));
    }
}
