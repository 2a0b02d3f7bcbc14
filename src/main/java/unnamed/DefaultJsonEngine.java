/*
 * Wraps a single Gson instance to convert between JSON and objects of a given reflective Type.
 * Every conversion catches any exception, prints its stack trace and returns a fallback: null for
 * parse and toJsonTree, and an empty string for toJson. Callers must therefore treat null as a
 * failure.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 以Type的方式驱动转换，出错时打印异常并返回默认值
 */
@Singleton
public class DefaultJsonEngine implements JsonEngine {
    private Gson converter = new Gson();

    @Inject
    public DefaultJsonEngine() {
    }

    @Override
    public <T> T parse(String json, Type type) {
        try {
            return converter.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toJson(Object src) {
        try {
            return converter.toJson(src);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public JsonElement toJsonTree(Object src, Type type) {
        try {
            return converter.toJsonTree(src, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
