/*
 * Builds an HTTP login-report request and parses its response. Six string fields from the
 * constructor become form parameters, and the URL is a string resource plus a fixed path.
 * getHttpRequest combines these with the overridable header, body and numeric settings into one
 * HttpRequest. The response bytes are parsed as a JSON object and passed to parseJson, which
 * produces the listener's result type.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.valnetec.base.http.handler.BaseRequestHandler;
import com.valnetec.base.http.listener.IHttpResponseListener;
import com.valnetec.base.http.model.HttpParameter;
import com.valnetec.base.http.model.HttpRequest;
import com.valnetec.voiceroom.net.client.NetworkClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 服务器日志错误上报
 */
public class LoginReportHandler<T> extends BaseRequestHandler<T> {

    public static final String TAG = "ErrorReportHandler";

    /**
     * 类型
     */
    private String type;
    /**
     * 失败内容
     */
    private String content;
    /**
     * 失败次数
     */
    private String failedTimes;
    /**
     * 日志地址
     */
    private String logUrl;
    /**
     * 客户端id
     */
    private String clientId;
    /**
     * 版本号
     */
    private String version;

    public static final String REPORT_PATH = "login_report";

    public LoginReportHandler(String type, String content, String failedTimes, String logUrl, String clientId,
                              String version, IHttpResponseListener<T> listener) {
        super(null, listener);
        this.type = type;
        this.content = content;
        this.failedTimes = failedTimes;
        this.logUrl = logUrl;
        this.clientId = clientId;
        this.version = version;
    }

    @Override
    protected final HttpRequest getHttpRequest() {
        StringBuilder urlStr = new StringBuilder();
        /**
         * build url
         */
        String url = buildUrl();
        if(!TextUtils.isEmpty(url)) {
            urlStr.append(url);
        }

        /**
         * build request
         */
        List<HttpParameter> params = buildParameters();
        Map<String, String> header = getHeaders();
        // getMaxRetries (10 by default) fills the fifth HttpRequest argument and getRetryCount (3)
        // fills the last; subclasses change these values through the overrides.
        int timeout = getMaxRetries();
        String requestStr = getRequestBody();
        int retry_time = getRetryCount();

        String urlValue = urlStr.toString();

        return new HttpRequest(urlValue, 0, params, header, timeout, requestStr, retry_time);
    }

    @Override
    protected T handleData(byte[] data, String contentEncoding) throws Exception {
        // The bytes are decoded with the platform default charset; a body that is not a JSON
        // object makes the JSONObject constructor throw JSONException, which propagates out of
        // handleData.
        String result = new String(data);
        Logger2.debug("ErrorReportHandler", result);

        JSONObject json = new JSONObject(result);
        return parseJson(json);
    }

    protected T parseJson(JSONObject json) {
        // This is an unchecked cast: by default it returns the JSONObject itself, so T must be
        // JSONObject or a supertype unless a subclass overrides this method.
        return (T) json;
    }

    private String buildUrl() {
        // The host is resolved at runtime from the string resource named app_open in the client
        // context's package; if that resource is absent, getString throws
        // Resources.NotFoundException. A host value H yields H/login_report.
        Context context = NetworkClient.getContext();
        String host = context.getResources().getString(
                context.getResources().getIdentifier("app_open", "string", context.getPackageName()));
        String url = host + "/" + REPORT_PATH;
        return url;
    }

    /**
     * 子类可覆写以添加参数
     */
    protected List<HttpParameter> buildParameters() {
        ArrayList<HttpParameter> params = new ArrayList<HttpParameter>();
        params.add(new HttpParameter("log_url", logUrl));
        params.add(new HttpParameter("client_id", clientId));
        params.add(new HttpParameter("version", version));
        params.add(new HttpParameter("type", type));
        params.add(new HttpParameter("failed_times", failedTimes));
        params.add(new HttpParameter("content", content));
        return params;
    }

    protected Map<String, String> getHeaders() {
        return null;
    }

    protected String getRequestBody() {
        return null;
    }

    protected int getMaxRetries() {
        return 10;
    }

    protected int getRetryCount() {
        return 3;
    }
}
