/*
 * Keeps search data in the shared key-value cache reached through SkeletonDI. Lists and entities
 * are written as JSON by its JSON parser and read back with Gson type tokens. Search history is a
 * list of strings kept most-recent-first, with duplicates removed and at most ten entries, while
 * hot keywords are replaced wholesale on each save. The default keyword and the extra URL use
 * fixed keys. History and hot keywords take their key from the caller, so the code that writes
 * them and the code that reads them must pass the same key.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import android.text.TextUtils;

import com.privetix.skeleton.modules.search.entity.HotKeywordEntity;
import com.privetix.skeleton.modules.search.entity.SearchDefaultKeywordEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchCacheHelper {
	/**
	 * 本地缓存历史搜索记录
	 * @param key 缓存的Key
	 * @param keyword 搜索关键词
	 */
	public static void addSearchHistory(String key,String keyword){
		// Null or empty keywords are ignored, so this method never adds a blank entry.
		if (TextUtils.isEmpty(keyword))
			return;
		List<String> keywords;
		String cacheKeyword = SkeletonDI.getInstance().getCache().get(key, "");
		// An empty or missing cached value starts a fresh one-item list instead of parsing.
		if (!TextUtils.isEmpty(cacheKeyword)){
			keywords = loadHistory(key);
			for (int i = 0; i < keywords.size(); i++) {
				// Breaking after the first match is enough for lists built by this method, which
				// hold each keyword once.
				if (keyword.equals(keywords.get(i))){  //如果缓存的文本列表当中，已经包含新的文本，删除记录
					keywords.remove(i);
					break;
				}
			}
			keywords.add(0,keyword);  //将搜索的最新的关键词插入到最前面
			List<String> copyList;
			// Example: with ten stored keywords, adding a new one gives eleven, and subList keeps
			// indexes 0 to 9, which drops the oldest.
			if (keywords.size()>10){
				copyList = keywords.subList(0,10);
			}else
				copyList = keywords;
			SkeletonDI.getInstance().getCache().put(key,SkeletonDI.getInstance().getJsonParser().toJson(copyList));  //将最新的关键词缓存
		}else
		{
			keywords = new ArrayList<String>();
			keywords.add(keyword);
			SkeletonDI.getInstance().getCache().put(key,SkeletonDI.getInstance().getJsonParser().toJson(keywords));
		}

	}

	public static void saveDefaultKeyword(SearchDefaultKeywordEntity defaultKeyword){
		SkeletonDI.getInstance().getCache().put("search_default_key",SkeletonDI.getInstance().getJsonParser().toJson(defaultKeyword));
	}
	public static SearchDefaultKeywordEntity loadDefaultKeyword(){
		String  defaultKeyword = SkeletonDI.getInstance().getCache().get("search_default_key","");
		return  SkeletonDI.getInstance().getJsonParser().fromJson(defaultKeyword,SearchDefaultKeywordEntity.class);
	}

	public static void saveExtraUrl(String urlStr){
		SkeletonDI.getInstance().getCache().put("search_extra_url",urlStr);
	}

	public static String loadExtraUrl(){
		return  SkeletonDI.getInstance().getCache().get("search_extra_url","");
	}

	public static void saveHotKeywords(String key,List<HotKeywordEntity.HotKeywordListBean> hotKeywordListBeen ){
		List<HotKeywordEntity.HotKeywordListBean> cached;
		// Both branches end by storing exactly the given list; the else branch only reuses the
		// parsed cache list after clearing it.
		if (isKeyAbsent(key)) {
			cached = new ArrayList<HotKeywordEntity.HotKeywordListBean>();
			cached.addAll(hotKeywordListBeen);
			SkeletonDI.getInstance().getCache().put(key,SkeletonDI.getInstance().getJsonParser().toJson(cached));
		}else {
			cached = loadHotKeywords(key);
			cached.clear();
			cached.addAll(hotKeywordListBeen);
			SkeletonDI.getInstance().getCache().put(key,SkeletonDI.getInstance().getJsonParser().toJson(cached));
		}
	}



	public static List<HotKeywordEntity.HotKeywordListBean> loadHotKeywords(String key){
		// A missing key falls back to "[]", which parses to an empty list rather than null.
		return SkeletonDI.getInstance().getJsonParser().fromJson(SkeletonDI.getInstance().getCache().get(key,"[]"),new TypeToken<List<HotKeywordEntity.HotKeywordListBean>>(){}.getType());
	}

	/**
	 * 获取本地的缓存
	 * @param key 键值
	 */
	public static List<String> loadHistory(String key){
		return SkeletonDI.getInstance().getJsonParser().fromJson(SkeletonDI.getInstance().getCache().get(key,"[]"),new TypeToken<List<String>>(){}.getType());
	}


	/**
	 * 本地缓存功能
	 * @param key 缓存的key值
	 * @param keywords 关键字列表
	 */
	public static void saveStringList(String key,List<String> keywords){
		SkeletonDI.getInstance().getCache().put(key,SkeletonDI.getInstance().getJsonParser().toJson(keywords));
	}

	/**
	 * 有无对应的字段
	 * @param key 键值
	 */
	public static boolean isKeyAbsent(String key){
		// Inverse of hasKey; both only ask the cache whether the key exists, whatever its value.
		return !SkeletonDI.getInstance().getCache().contains(key);
	}

	/**
	 * 根据key检查是否有对应域的变量
	 */
	public static boolean hasKey(String key){
		return SkeletonDI.getInstance().getCache().contains(key);
	}



}
