/*
 * Gives Weex script a shared string cache reached through SkeletonDI's cache manager. Pages can
 * read one key, read several keys at once, write one key, or clear the whole cache. Each method
 * runs off the UI thread, and a missing key reads back as an empty string rather than null.
 */
package com.privetix.weex.ext.module;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SkeletonDI;

public class WeexCacheModule extends WXModule {

    private static final String DEFAULT_VALUE = "";

    @JSMethod(uiThread = false)
    public String getArr(String jsonStrKeyWord) {
        // Input is a JSON array of keys. For example, ["a","b"] with only "a" stored as "1"
        // returns {"a":"1","b":""}. Duplicate keys collapse into one entry.
        List<String> keys = JSON.parseObject(jsonStrKeyWord, List.class);
        Map<String, String> map = new HashMap<>();
        for (String key : keys) {
            String value = SkeletonDI.getInstance().getCacheManager().getString(key, DEFAULT_VALUE);
            map.put(key, value);
        }
        return JSON.toJSONString(map);
    }

    @JSMethod(uiThread = false)
    public void set(String key, String value) {
        SkeletonDI.getInstance().getCacheManager().putString(key, value);
    }

    @JSMethod(uiThread = false)
    public String get(String key) {
        return SkeletonDI.getInstance().getCacheManager().getString(key, DEFAULT_VALUE);
    }

    /**
     * Takes no key because clear() empties the whole cache, not one entry.
     */
    @JSMethod(uiThread = false)
    public void del() {
        SkeletonDI.getInstance().getCacheManager().clear();
    }
}
