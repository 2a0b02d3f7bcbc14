package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The app's JSON conversion on Gson. Null or empty input reads as null.
 */
public class AppJsonParser {

    private final Gson gson;

    public AppJsonParser(Gson gson) {
        this.gson = gson;
    }

    public Gson getGson() {
        return gson;
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return gson.fromJson(json, clazz);
    }

    public <T> T fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    /**
     * Reads a generic type given as a subclass of TypeReference, e.g.
     * fromJson(json, new TypeReference&lt;List&lt;Item&gt;&gt;() {}); the type is taken from the
     * subclass's type argument.
     */
    public <T> T fromJson(String json, TypeReference<T> typeReference) {
        return fromJson(json, typeOf(typeReference));
    }

    public <T> T parse(String json, TypeReference<T> typeReference) {
        return fromJson(json, typeReference);
    }

    private static Type typeOf(TypeReference<?> typeReference) {
        Class<?> cls = typeReference.getClass();
        while (cls != null && cls != Object.class) {
            for (Type type : cls.getGenericInterfaces()) {
                if (type instanceof java.lang.reflect.ParameterizedType
                        && ((java.lang.reflect.ParameterizedType) type).getRawType() == TypeReference.class) {
                    return ((java.lang.reflect.ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
            cls = cls.getSuperclass();
        }
        throw new IllegalArgumentException("TypeReference without a type argument: " + typeReference.getClass());
    }

    public <T> T parse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public <T> T parse(String json, Type type) {
        return fromJson(json, type);
    }

    /**
     * Reads the json as the type argument of the callback's class (an anonymous subclass of
     * ParseCallback&lt;T&gt;) and hands the result to exactly one of its methods; empty json or a
     * null result goes to onError.
     */
    public <T> void parse(String json, ParseCallback<T> callback) {
        if (json == null || json.isEmpty()) {
            callback.onError("json is null");
            return;
        }
        Type type = ((java.lang.reflect.ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
        T data = fromJson(json, type);
        if (data != null) {
            callback.onSuccess(data);
        } else {
            callback.onError("data is null");
        }
    }

    public <T> T parseBody(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }
}
