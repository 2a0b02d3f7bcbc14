/*
 * Turns a JSON response body with code, msg and data fields into an ApiResponse, then unwraps that
 * into the data value or an exception. The parseBody methods read fields with org.json and convert
 * data according to the requested class. parseResponse passes the whole body to ApiResponse.parse
 * with a Gson TypeToken. unwrapResult is the shared exit: a success code returns data, the
 * empty-data marker throws ApiDataException, and any other code throws DataRuntimeException.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

/**
 * Response parser to parse raw json string to Object
 */
public class ResponseParser {
    /**
     * Marker that replaces code 0 when data is exactly {} or []; parseOrNull turns it into null
     * and unwrapResult into ApiDataException.
     */
    private static final int CODE_EMPTY_DATA = -10;

    @SuppressWarnings("unchecked")
    public static <T> ApiResponse<T> parseResponse(String jsonDataStr, TypeToken<ApiResponse<T>> token) {
        return ApiResponse.parse(jsonDataStr, token);
    }

    public static <T> ApiResponse<T> parseBody(String body, Class<T> c) {
        ApiResponse<T> response = new ApiResponse<>();
        try {
            JSONObject jsonObject = new JSONObject(body);
            // optInt gives 0 when code is missing and optString gives an empty string when msg is
            // missing, so a body without them reads as code 0.
            response.code = jsonObject.optInt("code");
            response.message = jsonObject.optString("msg");
            // Example: {"code":0,"data":[]} becomes code -10 with data left null, while
            // {"code":5,"data":[]} keeps code 5 and still converts data.
            if (response.code == 0
                    && jsonObject.has("data")
                    && (TextUtils.equals("{}", jsonObject.optString("data"))
                    || TextUtils.equals("[]", jsonObject.optString("data")))) {
                response.code = CODE_EMPTY_DATA;
            } else if (c == String.class) {
                response.data = (T) jsonObject.optString("data");
            } else if (c == JSONObject.class) {
                response.data = (T) jsonObject.optJSONObject("data");
            } else if (c == JSONArray.class) {
                response.data = (T) jsonObject.optJSONArray("data");
            } else {
                // Any other class goes through the JSON service. The casts above are unchecked, so
                // a c that does not match the data shows up only later at the caller.
                response.data = SkeletonDI.get().getJsonService().parse(jsonObject.optString("data"), c);
            }
        } catch (Exception e) {
            // Malformed JSON or a failed conversion becomes code -100002 with a fixed Chinese
            // message instead of an exception, so the caller still gets a response object.
            e.printStackTrace();
            response.message = "数据解析出错啦";
            response.code = -100002;
        }
        return response;
    }

    public static <T> ApiResponse<T> parseBodyAllowEmpty(String body, Class<T> c) {
        ApiResponse<T> response = new ApiResponse<>();
        try {
            JSONObject jsonObject = new JSONObject(body);
            response.code = jsonObject.optInt("code");
            response.message = jsonObject.optString("msg");
            // a successful response with empty "{}" or "[]" data keeps its code and leaves data unset
            if (response.code != 0
                    || !jsonObject.has("data")
                    || (!TextUtils.equals("{}", jsonObject.optString("data"))
                    && !TextUtils.equals("[]", jsonObject.optString("data")))) {
                if (c == String.class) {
                    response.data = (T) jsonObject.optString("data");
                } else if (c == JSONObject.class) {
                    response.data = (T) jsonObject.optJSONObject("data");
                } else if (c == JSONArray.class) {
                    response.data = (T) jsonObject.optJSONArray("data");
                } else {
                    response.data = SkeletonDI.get().getJsonService().parse(jsonObject.optString("data"), c);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            response.message = "数据解析出错啦";
            response.code = -100002;
        }
        return response;
    }

    public static <T> T parseOrThrow(String body, Class<T> c) {
        // Throws instead of returning on any non-success code, including the empty-data marker.
        return unwrapResult(parseBody(body, c));
    }

    @Nullable
    public static <T> T parseOrNull(String body, Class<T> c) {
        ApiResponse<T> restResponse = parseBody(body, c);
        // Checked before unwrapResult, so empty data returns null instead of throwing
        // ApiDataException.
        if (restResponse.code == CODE_EMPTY_DATA) {
            return null;
        }
        return unwrapResult(restResponse);
    }

    public static <T> T parseOrThrowWithCallback(String body, TypeToken<ApiResponse<T>> token) {
        return unwrapResult(parseResponse(body, token));
    }

    public static <T> T parseWithFallback(String body, TypeToken<ApiResponse<T>> token, Class<T> c) {
        ApiResponse<T> response = new ApiResponse<>();
        try {
            JSONObject jsonObject = new JSONObject(body);
            response.code = jsonObject.optInt("code");
            response.message = jsonObject.optString("msg");
            // Unlike parseBody, this ignores code when testing for empty data, so {} or [] with
            // any code takes the else branch.
            if (!jsonObject.has("data") || (!TextUtils.equals("{}", jsonObject.optString("data"))
                    && !TextUtils.equals("[]", jsonObject.optString("data")))) {
                return unwrapResult(parseResponse(body, token));
            } else {
                // Empty data is replaced by a new instance from c's no-argument constructor, or
                // null if that fails; unwrapResult below still checks the code.
                response.data = newInstanceOf(c);
            }
        } catch (Exception e) {
            // unwrapResult throws inside this try, so its two exception types are rethrown here.
            // Otherwise they would be caught and turned into the -100002 parse error.
            if (e instanceof DataRuntimeException || e instanceof ApiDataException) {
                throw (RuntimeException) e;
            }
            e.printStackTrace();
            response.message = "数据解析出错啦";
            response.code = -100002;
        }
        return unwrapResult(response);
    }

    private static <T> T unwrapResult(ApiResponse<T> response) {
        // isSuccess is tested first, so a code it accepts returns data even when data is null.
        if (StatusCodes.Companion.isSuccess(response.code)) {
            return response.data;
        } else if (response.code == CODE_EMPTY_DATA) {
            throw new ApiDataException(response.message, response.data, response.code);
        } else {
            throw new DataRuntimeException(response.message, response.data, response.code);
        }
    }

    public static int getErrorCode(Throwable e) {
        // -1 marks a throwable that carries no code.
        int errorCode = -1;
        if (e instanceof DataRuntimeException) {
            errorCode = ((DataRuntimeException) e).getCode();
        } else if (e instanceof ApiDataException) {
            errorCode = ((ApiDataException) e).getCode();
        }
        return errorCode;
    }

    public static int getNetworkErrorCode(Throwable e) {
        // Anything that is not an ApiException reports 200.
        return e instanceof ApiException ? ((ApiException) e).getCode() : 200;
    }

    public static boolean isTimeout(Throwable e) {
        // Counts as a timeout only for an ApiException with code 0 and the exact message timeout.
        return e instanceof ApiException && ((ApiException) e).getCode() == 0
               && "timeout".equals(e.getMessage());
    }

    private static <T> T newInstanceOf(Class<T> t) {
        T instant = null;
        try {
            // Class.newInstance needs an accessible no-argument constructor; either of the two
            // caught failures gives null.
            instant = t.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return instant;
    }
}
