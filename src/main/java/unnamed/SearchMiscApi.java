/*
 * Issues search and coupon requests. The instance methods build parameters with createParams, send
 * them with the BaseApi get or post, and parse the body with ResponseParser. The callback-style
 * methods wrap the callback in a CallbackObserver, subscribe it and return it as the Cancelable,
 * so callers cancel through the returned object. The coupon methods instead return the Flowable to
 * the caller. loadIndexPage is static and goes through NetClient's shared common parameters rather
 * than this class's request pipeline.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import io.reactivex.Flowable;
import com.privetix.skeleton.modules.search.entity.SearchDefaultKeywordNetEntity;

import io.reactivex.BackpressureStrategy;

import java.util.List;

/**
 * Description: 搜索单子模块相关的API
 */

public class SearchMiscApi extends BaseApi {



	/**
	 * Takes the application context and HTTP client from SkeletonDI, so it can be built with no
	 * arguments.
	 */
	public SearchMiscApi() {
		super(SkeletonDI.getInstance().getAppContext(), SkeletonDI.getInstance().getHttpClient());
	}

	public Cancelable matchKeyword(String keyword, ResultCallback7<List<String>> callback) {
		RequestParams params = createParams();
		params.put("keyword", keyword);
		CallbackObserver<List<String>> observer = new CallbackObserver<>(callback);
		get("http://api.service.example/api/search/match", params)
				.map(body ->
						ResponseParser.parseOrThrowWithCallback(body, new TypeToken<ApiResponse<List<String>>>() {
						}))
				.subscribe(observer);
		// The returned observer is the one subscribed above, and it is what a caller cancels.
		return observer;
	}

	public static void loadIndexPage(ResponseHandler handler) {
		// Writes the current bid into NetClient's shared common parameters before the request, so
		// it stays there for later requests that use them.
		NetClient.getCommonParams().put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
		NetClient.get("http://api.portal.example/api/search/index/page", handler);
	}
	/**
	 * 获取搜索默认关键词配置信息
	 */
	public Cancelable fetchDefaultConfig(ResultCallback7<SearchDefaultKeywordNetEntity> callback) {
		RequestParams params = createParams();
		// The app version code is sent under the socialityTags parameter name.
		params.put("socialityTags", Integer.valueOf(SkeletonDI.getInstance().getAppConfigProvider().getVersionCode()));
		CallbackObserver<SearchDefaultKeywordNetEntity> observer = new CallbackObserver<>(callback);
		get("http://api.service.example/api/search/default_config", params)
				.map(stringApiResponse ->
						 (SearchDefaultKeywordNetEntity) ResponseParser.parseOrThrow(stringApiResponse, SearchDefaultKeywordNetEntity.class))
				.subscribe(observer);
		return observer;
	}

	public Flowable<ApiResponse<String>> sendPasswordCoupon(String content) {
		RequestParams params = createParams();
		params.put("content", content);
		// Version, channel, app name and bid go into the query string, while content travels in
		// the request params.
		return post(
				"http://api.service.example/api/coupon/send_password_coupon" +
				"?appver=" + SkeletonDI.getInstance().getVideoDetailController().getVersionName() +
				"&versionCode=" + SkeletonDI.getInstance().getVideoDetailController().getVersionCode() +
				"&appName=renvilin_topspeed" +
				"&packageChannel=" + SkeletonDI.getInstance().getVideoDetailController().getChannelName(SkeletonDI.getInstance().getAppContext()) +
				"&appLoginBid=" + SkeletonDI.getInstance().getAccountManager().getBid(), params)
				.toFlowable(BackpressureStrategy.BUFFER)
				.map(body -> {
					// Uses the allow-empty parse rather than parseOrThrow.
					return ResponseParser.parseBodyAllowEmpty(body, String.class);
				});
	}

	public Flowable<ApiResponse<String>> recordPasswordCouponClick(String id) {
		RequestParams params = createParams();
		params.put("id", id);
		return get("http://api.service.example/api/coupon/record_password_coupon_click", params)
				.toFlowable(BackpressureStrategy.BUFFER)
				.map(body -> {
					// The click record reuses the same allow-empty parse as sendPasswordCoupon.
					return ResponseParser.parseBodyAllowEmpty(body, String.class);
				});
	}
}
