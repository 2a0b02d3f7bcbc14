/*
 * Wraps the home, rank, evaluation and block endpoints of the backend. Each method builds params
 * with createParams, fills them and sends them through request, whose string response is mapped to
 * a typed entity by ResponseParser.parseOrThrowWithCallback using a Gson TypeToken. The first two
 * methods subscribe a CallbackObserver that forwards to the given callback and return it as a
 * Cancelable. The rest return an Observable or Flowable and leave subscription to the caller.
 * Block and unblock skip typed parsing and reduce the response to a boolean taken from its code
 * field.
 */
package unnamed;

import com.valnetec.base.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;
import android.content.Context;

import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.modules.usercenter.person.entity.BaseOrderEvaluateNetEntity;
import com.privetix.skeleton.modules.usercenter.person.entity.NewOrderEvaluateNetEntity;
import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonInfoEntity;
import com.privetix.usercenter.person.entity.GuardianDynmicEntity;
import com.privetix.usercenter.person.entity.IntimatesEntity;
import com.privetix.usercenter.person.entity.RankListBean;
import com.welretra.suit.ioc.QualifierApplicationContext;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

/**
 * 核心主页面接口请求
 *
 */
public class PersonApi extends BaseApi {

    /**
     * Built by dependency injection with the application-qualified context and the HTTP client,
     * and both are passed straight to BaseApi.
     */
    @Inject
    public PersonApi(@QualifierApplicationContext Context context, HttpClient3 httpClient) {
        super(context, httpClient);
    }

    /**
     * 动态列表接口
     */
    public Cancelable getHomeBlog(String touid, String lastdid, final ResultCallback2<List<DynamicEntity>> resultCallback) {
        RequestParams requestParams = createParams();
        requestParams.put("bid", touid);
        requestParams.put("lastDid", lastdid);
        // The observer forwards results to resultCallback and is returned so the caller can cancel
        // the pending request through it.
        CallbackObserver<List<DynamicEntity>> observer = new CallbackObserver<>(resultCallback);

        // The anonymous TypeToken subclass keeps the full generic type
        // ApiResponse<List<DynamicEntity>> at runtime, so Gson can build the list elements as
        // DynamicEntity.
        request("https://api.app.example/api/home/home_blog", requestParams).map(s -> ResponseParser.parseOrThrowWithCallback(s, new TypeToken<ApiResponse<List<DynamicEntity>>>() {})).subscribe(observer);
        return observer;
    }

    /**
     * 获取个人信息
     */
    public Cancelable getPersonInfo(String bid, final ResultCallback2<ZonePersonInfoEntity> resultCallback) {
        RequestParams requestParams = createParams();
        requestParams.put("bid", bid);
        CallbackObserver<ZonePersonInfoEntity> observer = new CallbackObserver<>(resultCallback);
        // Same flow as getHomeBlog, but against a different host and parsing a single entity.
        request("https://api-cloud.app.example/api/home/index_page", requestParams).map(s -> ResponseParser.parseOrThrowWithCallback(s, new TypeToken<ApiResponse<ZonePersonInfoEntity>>() {})).subscribe(observer);
        return observer;
    }

    /**
     * 获取亲密度列表数据
     */
    public Observable<IntimatesEntity> getIntimates(String senderBid) {
        RequestParams requestParams = createParams();
        requestParams.put("bid", senderBid);

        // Returned without subscribing; any exception the parser throws inside map reaches the
        // caller's subscriber as onError.
        return request("https://api.app.example/api/home/home_intimate", requestParams)
                .map(s -> ResponseParser.parseOrThrowWithCallback(s, new TypeToken<ApiResponse<IntimatesEntity>>() {}));
    }

    /**
     * 获取排行列表
     */
    public Observable<RankListBean> getRankList(int tag, int page, String bid) {

        RequestParams params = createParams();
        params.put("type", page);
        params.put("bid", bid);

        // tag picks the endpoint: 1 is the contribute rank, 2 the gift contribute rank, and any
        // other value the trade contribute rank. For example, tag 0 and tag 3 both go to
        // get_trade_contribute_rank.
        String apiUrl = "";
        if (tag == 1) {
            apiUrl = "https://api.app.example/api/rank/get_contribute_rank";
        } else if (tag == 2) {
            apiUrl = "https://api.app.example/api/rank/get_gift_contribute_rank";
        } else {
            apiUrl = "https://api.app.example/api/rank/get_trade_contribute_rank";
        }

        return request(apiUrl, params)
                .map((s) -> ResponseParser.parseOrThrowWithCallback(s, new TypeToken<ApiResponse<RankListBean>>() {}));
    }

    /**
     * 获取订单评价基础信息
     */
    public Observable<BaseOrderEvaluateNetEntity> getOrderEvaluateBase(String bid){
        RequestParams requestParams = createParams();
        requestParams.put("bid", bid);

        return request("https://api.app.example/api/home/home_order_evaluate_base", requestParams)
                .map(s -> ResponseParser.parseOrThrowWithCallback(s, new TypeToken<ApiResponse<BaseOrderEvaluateNetEntity>>(){}));
    }

    /**
     * 获取订单评价列表
     *
     * @param tagId 标签id
     * @param page 页码
     */
    public Observable<NewOrderEvaluateNetEntity> getOrderEvaluateList(String bid, int tagId, int page){
        final RequestParams params = createParams();

        params.put("bid", bid);
        // tagId and page are sent as ints alongside bid, so one call fetches one page of
        // evaluations under one tag.
        params.put("tagId", tagId);
        params.put("page", page);

        return request("https://api.app.example/api/home/order_evaluate_list", params)
                .map((s) -> ResponseParser.parseOrThrowWithCallback(s, new TypeToken<ApiResponse<NewOrderEvaluateNetEntity>>(){}));
    }

    /**
     * 获取守护/拥护动态
     */
    public Observable<GuardianDynmicEntity> getIntimateBlog(int year, int sign, int num, int pageSize, int page) {
        RequestParams params = createParams();
        params.put("page", num);
        // Optional filters are added only when set: year when above 0, sign when 0 or more,
        // pageSize when above 0. With year 0, sign 0 and pageSize 0, only page, sign and type are
        // sent.
        if (year > 0)
            params.put("year", year);
        if (sign >= 0)
            params.put("sign", sign);
        if (pageSize > 0)
            params.put("pageSize", pageSize);
        params.put("type", page);

        return request("https://api.app.example/api/intimate/get_intimate_blog", params)
                .map((s) -> ResponseParser.parseOrThrowWithCallback(s, new TypeToken<ApiResponse<GuardianDynmicEntity>>(){}));
    }

    /**
     * 拉黑
     */
    public Flowable<Boolean> pullBlack(String bid) {
        RequestParams params = createParams();
        params.put("bid", bid);

        // Converted to a Flowable with the BUFFER strategy, so emissions are queued rather than
        // dropped when downstream is slow; the response then maps to true or false.
        return request("https://api.app.example/api/im/pull_black", params)
                .toFlowable(BackpressureStrategy.BUFFER)
                .map((s) -> parseBooleanResult(s));
    }

    /**
     * 取消拉黑
     */
    public Flowable<Boolean> cancelBlack(String bid) {
        RequestParams params = createParams();
        params.put("bid", bid);

        return request("https://api.app.example/api/im/cancel_black", params)
                .toFlowable(BackpressureStrategy.BUFFER)
                .map((s) -> parseBooleanResult(s));
    }

    /**
     * 拉黑/取消拉黑结果解析
     *
     * @return 直接通过code判断
     */
    private Boolean parseBooleanResult(String result) {
        // code defaults to -1 when the field is absent, so a response without a code counts as
        // failure; only code 0 yields true.
        int code = JsonUtils.getInt(JsonUtils.load(result), "code", -1);
        String msg = JsonUtils.getString(JsonUtils.load(result), "msg", "");

        if (code == 0) {
            return true;
        }

        return false;
    }
}
