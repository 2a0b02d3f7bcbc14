/*
 * Captures ApiResponse<List<String>> as a full generic type, so Gson can deserialize it.
 */
package unnamed

import com.google.gson.reflect.TypeToken

internal class StringListTypeToken : TypeToken<ApiResponse<List<String>>>()
