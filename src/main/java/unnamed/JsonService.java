/*
 * Contract for JSON conversion. Parsing names its target type through a callback, a Class or a
 * TypeReference, and objects can be serialized to a string or a tree.
 */
package unnamed;

import com.google.gson.JsonElement;
import java.lang.reflect.Type;

public interface JsonService {

    <T> void parse(String json, ParseCallback<T> callback);

    <T> T parse(String json, Class<T> clazz);

    <T> T parse(String json, TypeReference<T> tr);

    String toJson(Object src);

    JsonElement toJsonTree(Object src, Type srcType);
}
