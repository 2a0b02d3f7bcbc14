package unnamed;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

/**
 * One answer of the app's server: {"code": .., "msg": .., "data": ..}. Code 0 is success.
 */
public class ApiResponse<T> {

    public int code;

    @SerializedName("msg")
    public String message;

    public T data;

    /** The server's message (its "msg"). */
    public String getMsg() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    /** Reads a whole response body; the token gives the data's type. */
    public static <T> ApiResponse<T> parse(String json, TypeToken<ApiResponse<T>> token) {
        return new Gson().fromJson(json, token.getType());
    }
}
