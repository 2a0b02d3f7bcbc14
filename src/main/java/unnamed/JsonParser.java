/*
 * Implements JsonService by working out the target Type and handing the JSON to the injected
 * JsonEngine, which must be set before any call. Null or empty JSON never reaches the engine and
 * yields null or an onError call instead. An engine result of null is reported as "data is null"
 * to callbacks and returned as null otherwise.
 */
package unnamed;

import com.google.gson.JsonElement;
import android.text.TextUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 解析器，具体的序列化和反序列化交给注入的JsonEngine完成
 * 用法类似callback：根据callback或TypeReference的泛型解析出对应的实体
 */
@Singleton
public class JsonParser implements JsonService {
    @Inject
    JsonEngine engine;

    @Inject
    public JsonParser() {
    }

    /**
     * 根据callback的类型，获取泛型，解析出对应的实体
     */
    @Override
    public <T> void parse(String json, ParseCallback<T> callback) {
        Type superclassType;
        if (TextUtils.isEmpty(json)) {
            callback.onError("json is null");
        } else {
            //抓取callback的泛型，解析成实体
            superclassType = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            T data = engine.parse(json, superclassType);

            if (data != null) {
                callback.onSuccess(data);
            } else {
                callback.onError("data is null");
            }
        }
    }

    @Override
    public <T> T parse(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return engine.parse(json, clazz);
    }

    @Override
    public <T> T parse(String json, TypeReference<T> tr) {
        T result = null;
        if (!TextUtils.isEmpty(json)) {
            // Takes the type argument of the first interface the TypeReference's class implements.
            // For example, new TypeReference<Map<String, String>>() {} gives Map<String, String>.
            Type type = ((ParameterizedType) tr.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
            result = engine.parse(json, type);
        }
        return result;
    }

    @Override
    public String toJson(Object src) {
        return engine.toJson(src);
    }

    @Override
    public JsonElement toJsonTree(Object src, Type srcType) {
        return engine.toJsonTree(src, srcType);
    }

}
