package unnamed;

import com.google.gson.JsonElement;
import java.lang.reflect.Type;

/**
 * Failure handling is up to the implementation; DefaultJsonEngine returns null or "" instead of
 * throwing.
 */
public interface JsonEngine {
    /**
     * 以Type解析json
     *
     * @param json json
     * @param type type运行期的class
     * @param <T>  泛型，编译期可以看到
     * @return 解析后的对象
     */
    <T> T parse(String json, Type type);

    /**
     * 把对象转换为json字符串。
     */
    String toJson(Object src);

    JsonElement toJsonTree(Object src, Type type);
}
