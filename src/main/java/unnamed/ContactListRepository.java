/*
 * Fetches contact lists, matching lists and a customer-service message trigger from the server as
 * RxJava streams. Every method builds a parameter set with createParams, adds its own fields and
 * passes it to request with an endpoint address. The raw reply is then mapped through
 * ResponseParser into typed data. The app context and HTTP client come from SkeletonDI when the
 * repository is constructed.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.social.entity.FilterMatchingResponseEntity;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ContactListRepository extends BaseApi {

    public ContactListRepository() {
        super(SkeletonDI.getInstance().getAppContext(), SkeletonDI.getInstance().getHttpClient());
    }

    /**
     * The customer list endpoint is shared with getSortedContactCustomerHunters; this variant
     * sends no sortParam and parses the items as BaseUserInfo.
     */
    public Observable<List<BaseUserInfo>> getContactCustomerUsers(int page) {
        final RequestParams params = createParams();
        params.put("page", page);
        return request("http://api.app.example/api/im/contact_customer_list_two", params)
                .map(rawData -> ResponseParser.parseOrThrowWithCallback(rawData, new TypeToken<ApiResponse<List<BaseUserInfo>>>() {
                }));
    }

    public Observable<List<BaseHunterInfoEntity>> getSortedContactCustomerHunters(int page, String sortParam) {
        final RequestParams params = createParams();
        params.put("page", page);
        params.put("sortParam", sortParam);
        return request("http://api.app.example/api/im/contact_customer_list_two", params)
                .map(rawData -> ResponseParser.parseOrThrowWithCallback(rawData, new TypeToken<ApiResponse<List<BaseHunterInfoEntity>>>() {
                }));
    }

    /**
     * Same endpoint as getContactHunters; only the element type given to the parser differs.
     */
    public Observable<List<BaseUserInfo>> getContactHunterUsers(int page) {
        final RequestParams params = createParams();
        params.put("page", page);
        return request("http://api.app.example/api/im/contact_hunter_list_two", params)
                .map(rawData -> ResponseParser.parseOrThrowWithCallback(rawData, new TypeToken<ApiResponse<List<BaseUserInfo>>>() {
                }));
    }

    public Observable<List<BaseHunterInfoEntity>> getContactHunters(int page) {
        final RequestParams params = createParams();
        params.put("page", page);
        return request("http://api.app.example/api/im/contact_hunter_list_two", params)
                .map(rawData -> ResponseParser.parseOrThrowWithCallback(rawData, new TypeToken<ApiResponse<List<BaseHunterInfoEntity>>>() {
                }));
    }

    public Observable<String> sendCustomerServiceMessage(String bid) {
        RequestParams params = createParams();
        params.put("bid", bid);
        return request(ApiUrls2.SEND_CUSTOMER_SERVICE_MESSAGE_URL, params)
                .map(rawData -> {
                    // RxJava 2 rejects a null emitted from map, so a null from parseOrNull becomes
                    // an empty string instead of failing the stream.
                    String s = ResponseParser.parseOrNull(rawData, String.class);
                    return s == null ? "" : s;
                });
    }

    /**
     * Returns the whole ApiResponse wrapper instead of unwrapping it, and converts to a Flowable
     * that buffers every item when downstream is slow.
     */
    public Flowable<ApiResponse<FilterMatchingResponseEntity>> getMatchingList(@NotNull List<String> List) {
        RequestParams params = createParams();
        // The list is sent in its toString form; for the standard JDK lists that is bracketed and
        // comma-and-space separated, e.g. [a1, b2].
        params.put("bidList", List.toString());
        return this.request("http://api.app.example/api/sociality/macthing/get_my_macthing_list", params)
                .toFlowable(BackpressureStrategy.BUFFER)
                .map(it -> ResponseParser.parseBody(it, FilterMatchingResponseEntity.class));
    }
}
