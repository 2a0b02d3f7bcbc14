/*
 * Gson TypeToken capturing ApiResponse<List<String>> as a runtime type despite erasure.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class StringListResultType : TypeToken<ApiResponse<List<String>>>()
