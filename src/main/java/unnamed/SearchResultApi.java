/*
 * Runs the search requests behind the result pages. Each method builds params and sends a GET. It
 * moves parsing onto the io scheduler and hands the parsed entity to a CallbackObserver on the
 * Android main thread, returning that observer as the Cancelable. searchByType picks both the
 * endpoint and the keyword parameter name from an integer search type through urlFor and keyFor,
 * which must agree: type 3 targets the voice room endpoint with keyword, and the other types
 * target video or blog search with keywords. The context and client arrive through injection.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;

import com.privetix.searchlibrary.entity.SearchHunterInfoEntity;
import com.privetix.searchlibrary.entity.SearchVoiceRoomEntity;
import com.privetix.skeleton.modules.search.entity.SearchResultComprehensiveEntity;
import com.welretra.suit.ioc.QualifierApplicationContext;

import javax.inject.Inject;

public class SearchResultApi extends BaseApi {

	/**
	 * Constructed by the dependency injector with the application context and an HTTP client.
	 */
	@Inject
	public SearchResultApi(@QualifierApplicationContext Context context, HttpClient3 client) {
		super(context,client);
	}

	public Cancelable searchComprehensive(String keyword, final int page, ResultCallback7<SearchResultComprehensiveEntity> callback) {
		RequestParams params = createParams();
		params.put("keywords", keyword);
		params.put("page", Integer.valueOf(page));
		params.put("socialityTags", Integer.valueOf(SkeletonDI.getInstance().getAppConfigProvider().getVersionCode()));

		// The chain below parses on the io scheduler and then switches to the main thread so the
		// callback can touch views. This result uses parseOrThrowWithCallback with a full
		// ApiResponse type token.
		CallbackObserver<SearchResultComprehensiveEntity> observer = new CallbackObserver<>(callback);
		get("http://api.service.example/api/search/default_search", params)
				.observeOn(Schedulers.io())
				.map(stringApiResponse -> ResponseParser
						.parseOrThrowWithCallback(stringApiResponse, new TypeToken<ApiResponse<SearchResultComprehensiveEntity>>() {
						}))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(observer);
		return observer;
	}

	public Cancelable searchByType(String keyword, final int page, final int searchType, ResultCallback7<SearchResultComprehensiveEntity> callback) {
		RequestParams params = createParams();
		// The parameter name depends on the type. Example: type 3 puts the keyword under keyword,
		// and type 2 puts it under keywords.
		params.put(keyFor(searchType), keyword);
		params.put("page", Integer.valueOf(page));
		params.put("socialityTags", Integer.valueOf(SkeletonDI.getInstance().getAppConfigProvider().getVersionCode()));
		// Example: searchType 2 sends to blog search, 3 to voice room search, and 0, 1 or any
		// unknown value to video search.
		String url = urlFor(searchType);
		CallbackObserver<SearchResultComprehensiveEntity> observer = new CallbackObserver<>(callback);
		get(url, params)
				.observeOn(Schedulers.io())
				.map(stringApiResponse -> (SearchResultComprehensiveEntity)
						ResponseParser.parseOrThrow(stringApiResponse,SearchResultComprehensiveEntity.class))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(observer);
		return observer;
	}

	/**
	 * 搜索猎人
	 * @param keyword 关键词
	 * @param page 搜索页面
	 */
	public Cancelable searchHunter(String keyword,int page,ResultCallback7<SearchHunterInfoEntity> callback) {
		RequestParams params = createParams();
		params.put("keywords",keyword);
		params.put("page",Integer.valueOf(page));
		// Hunter search sends no socialityTags, unlike the comprehensive and typed searches.
		CallbackObserver<SearchHunterInfoEntity> observer = new CallbackObserver<SearchHunterInfoEntity>(callback);
		get("http://api.service.example/api/search/hunter_search",params).observeOn(Schedulers.io()).map(responseBody ->
						(SearchHunterInfoEntity) ResponseParser.parseOrThrow(responseBody,SearchHunterInfoEntity.class))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(observer);
		return observer;
	}

	/**
	 * 搜索语音房间
	 * @param keyword 关键词
	 * @param page 页码
	 */
	public Cancelable searchVoiceRoom(String keyword,int page, ResultCallback7<SearchVoiceRoomEntity> callback) {
		RequestParams params = createParams();
		params.put("keyword",keyword);
		params.put("page",Integer.valueOf(page));
		// Voice room search uses the singular keyword name, matching keyFor for type 3.
		CallbackObserver<SearchVoiceRoomEntity> observer = new CallbackObserver<>(callback);
		get("http://api.service.example/api/voice_room/search_voice_room",params)
				.observeOn(Schedulers.io())
				.map(responseBody -> (SearchVoiceRoomEntity)ResponseParser.parseOrThrow(responseBody,SearchVoiceRoomEntity.class))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(observer);
		return observer;
	}

	/**
	 * Cases 0, 1 and default all map to the same video endpoint, so only 2 and 3 change the
	 * target.
	 */
	private String urlFor(int seachType) {
		String url;
		switch (seachType) {
			case 0: {
				url = "http://api.service.example/api/search/video_search";
				break;
			}
			case 1:
				url = "http://api.service.example/api/search/video_search";
				break;
			case 2:
				url = "http://api.service.example/api/search/blog_search";
				break;
			case 3:
				url = "http://api.service.example/api/voice_room/search_voice_room";
				break;
			default:
				url = "http://api.service.example/api/search/video_search";
				break;
		}
		return url;
	}

	/**
	 * 不同的请求模式下，Params里面的参数名也存在不同识别。
	 */
	private String keyFor(int searchType) {
		// Types 0 and 2 fall through together to keywords; only type 3 differs.
		String key;
		switch (searchType) {
			case 2:
			case 0: {
				key = "keywords";
				break;
			}
			case 3:
				key = "keyword";
				break;
			default:
				key = "keywords";
				break;
		}
		return key;
	}
}
