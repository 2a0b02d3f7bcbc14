/*
 * Base for requests whose JSON body is RC4-encrypted, Base64-encoded and sent as a data parameter,
 * and whose responses are decoded the same way. Subclasses supply the server address, path,
 * headers, body and result parser. getHttpRequest assembles the request, and handleData turns the
 * response bytes back into a result. Both directions key the cipher with the user's public token
 * from the account manager, so that token must be in place before a request is built or its reply
 * is handled.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.valnetec.base.http.handler.BaseRequestHandler;
import com.valnetec.base.http.listener.IHttpResponseListener;
import com.valnetec.base.http.model.HttpParameter;
import com.valnetec.base.http.model.HttpRequest;
import com.valnetec.net.utils.MessageUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仅作用于json（rc4 encrypt）的请求数据处理
 * 
 *
 * @param <T> 请求返回的结果类型
 */
public abstract class EncryptedJsonRequest<T> extends BaseRequestHandler<T> {
    protected static final String TAG = "EncryptedJsonRequest";

    /**
     * json请求的构造方法
     * 
     * @param callbackHandler 数据回调调度到目标handler线程中执行
     * @param responseListener 结果回调
     */
    public EncryptedJsonRequest(Handler callbackHandler, IHttpResponseListener<T> responseListener) {
        super(callbackHandler, responseListener);
    }	

    /**
     * 获取服务器地址
     * 
     * @return 服务器地址
     */
    protected abstract String getServerPath();

    /**
     * 获取请求路径地址
     * 
     * @return 请求地址
     */
    protected abstract String getPath();

    /**
     * 获取头部数据
     * 
     * @return 头部数据
     */
    protected abstract Map<String, String> getHeaders();

    /**
     * 构造服务器JSON请求实体
     * 
     * @return 服务器请求实体
     */
    @Override
    protected final HttpRequest getHttpRequest() {
        //拼接路径地址
        StringBuilder url = new StringBuilder();
        url.append(getServerPath());
        // The path is joined with a slash only when it is non-empty. Server "host" with path
        // "feedback" gives "host/feedback", while an empty path leaves just "host".
        String path = getPath();
        if (!TextUtils.isEmpty(path)) {
            url.append("/");
            url.append(path);
        }
        //构造服务器请求实体
        List<HttpParameter> parameters = new ArrayList<>();
        Map<String, String> headers = getHeaders();
        int timeout = getTimeout();
        String requestTag = getRequestTag();
        int retryCount = getRetryCount();
        JSONObject jsonObject = getPostBody();
        // A missing body is sent as an empty object, so the encrypted data is never built from
        // null.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        Logger2.info(TAG, "getHttpRequest()::jsonObject=========%s", jsonObject);
        // The uid, ts and data parameters are added only when AppUtils.isMusicPlaying() returns
        // true. Otherwise error 1010 is set, and the request is still returned without parameters.
        if (AppUtils.isMusicPlaying()) {
            String signInfo = MessageUtil.getSignInfo(AppUtils.getAppContext());
            parameters.add(new HttpParameter("uid", String.valueOf(AppUtils.getUid())));
            parameters.add(new HttpParameter("ts", String.valueOf(CoreProxy.getAccountManager().getUserInfo().getTs())));
            String data = encryptJson(jsonObject, CoreProxy.getAccountManager().getUserInfo().getPublic_token(), signInfo);
            parameters.add(new HttpParameter("data", data));
        } else {
            setError(1010,"网络连接失败");
        }
        String url_ = url.toString();
        return new HttpRequest(url_, 0, parameters, headers, timeout, requestTag, retryCount);
    }

    /**
     * 使用RC4加密算法加密JSON对象内容
     * 
     * @param jsonObject json
     * @return 加密内容
     */
    public static String encryptJson(JSONObject jsonObject, String token, String sign) {
        // The JSON text is turned into bytes with the platform default charset, and Base64.DEFAULT
        // breaks the encoded output into lines.
        byte[] encryptData = rc4Crypt(jsonObject.toString().getBytes(), token, sign);
        return Base64.encodeToString(encryptData, Base64.DEFAULT);
    }

    public static byte[] rc4Crypt(byte[] encryptData, String token, String sign) {
        // With a null or empty token no encryption happens, and a single zero byte is returned
        // instead of the input.
        byte[] return_buffer = new byte[1];
        if (token != null && token.length() > 0) {
            byte[] ltoken = token.getBytes();
            // A fresh cipher per call restarts the keystream. Because RC4 only XORs with that
            // keystream, the same method decrypts what it encrypted, given the same token.
            Rc4Cipher2 decryptCipher = new Rc4Cipher2(ltoken, sign);
            return_buffer = new byte[encryptData.length];
            decryptCipher.process(encryptData, 0, return_buffer, 0, encryptData.length);
        }
        return return_buffer;
    }

    /**
     * 获取请求标识
     * 
     * @return 标识名
     */
    protected String getRequestTag() {
        return null;
    }

    /**
     * 获取超时时间
     * 
     * @return 超时时间
     */
    protected int getTimeout() {
        return 10;
    }

    /**
     * 获取失败重试次数
     * 
     * @return 重试次数
     */
    protected int getRetryCount() {
        return 3;
    }

    /**
     * 获取请求的JSON参数
     * 
     * @return 请求的JSON参数
     */
    protected abstract JSONObject getPostBody();

    /**
     * 解析返回结果字段
     * 
     * @param object  所有字段组成的JSON对象
     * @return 可用的数据对象
     * @throws JSONException JSON异常
     */
    protected abstract T parseResult(JSONObject object) throws JSONException;

    /**
     * 处理返回byte数组
     * @param bytes  返回的byte数组
     * @return 可用的数据对象
     */
    @Override
    protected T handleData(byte[] bytes, String encoding) throws Exception {
        String signInfo = MessageUtil.getSignInfo(AppUtils.getAppContext());
        JSONObject resultJson;
        try {
            byte[] data = Base64.decode(bytes, Base64.DEFAULT);
            String decryptStr = new String(rc4Crypt(data, CoreProxy.getAccountManager().getUserInfo().getPublic_token(), signInfo), "UTF-8");
            Logger2.debug(TAG, decryptStr);
            resultJson = new JSONObject(decryptStr);
            // A missing result field counts as -1, so a response without it is treated as a
            // failure.
            int result = resultJson.optInt("result", -1);
            String reason = resultJson.optString("reason");
            if (result != 0) {
                //请求失败，返回原始JSON
                setError(result, reason);
                // On a server error, the error is recorded and the raw JSON object itself is
                // returned through an unchecked cast to T.
                return (T) resultJson;
            } else {
                //请求成功解析数据
                return parseResult(resultJson);
            }
        } catch (UnsupportedEncodingException e) {
            // Only an unsupported charset is caught here, giving error 1006 and a null result.
            // Base64, JSON and parser exceptions propagate to the caller of handleData.
            setError(1006, e.getLocalizedMessage());
            Logger2.error(TAG, "UnsupportedEncodingException token = %s ts = %s", CoreProxy.getAccountManager().getUserInfo().getPublic_token(), CoreProxy.getAccountManager().getUserInfo().getTs(), e);
        }
        return null;
    }

}
