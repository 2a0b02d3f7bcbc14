/*
 * HTTP access built on BaseApi, shared as one lazily created instance. submitChosenGames sends a
 * fixed request and only logs the answer. loadCategories and saveUserLike build a request from
 * defaultParams, parse the body into a typed ApiResponse with ResponseParser, and deliver it to a
 * CallbackObserver. That observer is also returned so callers can cancel.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import android.content.Context;

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.BaseEntity;
import com.privetix.splashlibrary.entity.FocusGameBean;
import com.privetix.splashlibrary.entity.FocusUserBean;

import java.util.List;

public class FocusRepository extends BaseApi {

    /**
     * Both getInstance overloads fill this one field under the class lock, so whichever is called
     * first fixes the context used.
     */
    private static FocusRepository instance;

    private FocusRepository(Context context, HttpClient3 httpClient) {
        super(context, httpClient);
    }

    /**
     * The context is used only when the instance is first created; later calls ignore it.
     */
    public static synchronized FocusRepository getInstance(Context context) {
        if (instance == null) {
            instance = new FocusRepository(context, SkeletonDI.getInstance().getHttpClient());
        }
        return instance;
    }

    public static synchronized FocusRepository getInstance() {
        if (instance == null) {
            instance = new FocusRepository(SkeletonDI.getInstance().getAppContext(), SkeletonDI.getInstance().getHttpClient());
        }
        return instance;
    }

    public void submitChosenGames() {
        String url = "http://api.video-portal.example/api/guide_api/add_choose_game_info?gameIds=[\"52350-11616\",\"1167-0\"]";
        // The response is logged, and the error handler has no body, so failures have no visible
        // effect.
        commonGet(url).subscribe(
                response -> Logger2.info("dev_user", "SplashHttpModule.onSuccess get game s == " + response),
                error -> {
                });
    }

    public Cancelable loadFocusGames(ResultCallback2<BaseEntity<List<FocusGameBean>>> callback) {
        return null;
    }

    public Cancelable saveFocusGames(List<FocusGameBean> list, ResultCallback2<BaseEntity<List<String>>> callback) {
        return null;
    }

    public Cancelable saveFocusUsers(List<FocusUserBean> list, ResultCallback2<BaseEntity> callback) {
        return null;
    }

    public Cancelable loadFocusUsers(ResultCallback2<BaseEntity<List<FocusUserBean>>> callback) {
        return null;
    }

    /**
     * The same observer delivers the parsed list to callback and is returned as the Cancelable.
     */
    public Cancelable loadCategories(ResultCallback2<List<HunterSystemCategoryEntity>> callback) {
        CallbackObserver observer = new CallbackObserver<>(callback);
        String url = "http://api.game-hub.example/api/index/index_category_list";
        // The parse runs inside map, so the observer receives the parsed category list rather than
        // the raw body.
        request(url, defaultParams())
                .map(body -> ResponseParser.parseOrThrowWithCallback(body,
                        new TypeToken<ApiResponse<List<HunterSystemCategoryEntity>>>() {}))
                .subscribe(observer);
        return observer;
    }

    /**
     * Adds categoryIdString and gender to the default parameters before sending; sex is passed as
     * the plain int it is given.
     */
    public Cancelable saveUserLike(int sex, String categoryIds, ResultCallback2<Object> callback) {
        CallbackObserver observer = new CallbackObserver<>(callback);
        String url = "http://api.game-hub.example/api/home/create_user_like";
        RequestParams params = defaultParams();
        params.put("categoryIdString", categoryIds);
        params.put("gender", sex);
        request(url, params)
                .map(body -> ResponseParser.parseOrThrowWithCallback(body,
                        new TypeToken<ApiResponse<Object>>() {
                        }))
                .subscribe(observer);
        return observer;
    }
}
