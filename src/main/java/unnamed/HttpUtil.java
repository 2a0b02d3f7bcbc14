/*
 * Sends GET report requests and reads HTTP response bodies. sendReport turns a parameter map into
 * a query string with buildQuery and appends it to the base URL. It then opens a connection
 * through openConnection and connects, logs on HTTP 200, and disconnects in a finally block.
 * execute hands work to one shared cached thread pool so reports can run off the calling thread.
 * readResponse is a separate helper that sendReport does not call; it falls back to the error
 * stream when the input stream fails.
 */
package unnamed;

import android.text.TextUtils;

import com.renbelia.android.core.job.net.i.QURL;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * QS上报的http请求工具
 */
public class HttpUtil {
    /**
     * openConnection multiplies this by 4, so both the connect and read timeouts are 20000 ms.
     */
    private static final int TIMEOUT_MS = 5000;
    /**
     * Shared by every execute call; a cached pool starts threads on demand and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /* 提交一个任务 */
    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /*
    * 获取http链接
    * */
    public static HttpURLConnection openConnection(URL url, String requestMethod) throws
            IOException {
        // The returned connection is cast, so a connection that is not an HttpURLConnection throws
        // ClassCastException here.
        HttpURLConnection conn = (HttpURLConnection) QURL.openConnection(url);
        conn.setConnectTimeout(TIMEOUT_MS * 4);
        conn.setReadTimeout(TIMEOUT_MS * 4);
        conn.setDoInput(true);
        conn.setRequestMethod(requestMethod);
        return conn;
    }

    /**
     * 拼接query查询字符串
     */
    public static String buildQuery(Map<String, String> paramsMap) throws
            UnsupportedEncodingException {
        // Stays null for a null or empty map, which tells sendReport to leave the base URL without
        // a "?".
        String query = null;

        if (paramsMap != null && paramsMap.size() > 0) {
            StringBuilder builder = new StringBuilder();

            Iterator<Map.Entry<String, String>> it = paramsMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> param = it.next();
                // A key with a null or empty value still gives "key=", so {a=1, b=null} yields
                // "a=1&b=" in the map's iteration order.
                builder.append(param.getKey()).append("=");
                String value = param.getValue();
                if (!TextUtils.isEmpty(value)) {
                    builder.append(value);
                }
                // The separator goes only between entries, so the result never ends with "&".
                if (it.hasNext()) {
                    builder.append("&");
                }
            }
            query = builder.toString();
        }
        return query;
    }

    /**
     * 读取服务器返回的信息
     */
    public static String readResponse(HttpURLConnection conn) throws IOException {
        String response = "";
        int responseCode = conn.getResponseCode();
        // HttpURLConnection reports -1 when the reply is not valid HTTP, and that case becomes an
        // IOException below.
        if (responseCode != -1) {
            BufferedInputStream in;
            // getInputStream throws for error status codes, so the body is then read from the
            // error stream instead.
            try {
                in = new BufferedInputStream(conn.getInputStream());
            } catch (IOException e) {
                in = new BufferedInputStream(conn.getErrorStream());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int input;
            byte[] buffer = new byte[1024];
            while ((input = in.read(buffer)) != -1) {
                out.write(buffer, 0, input);
            }
            // Decodes the bytes with the platform default charset.
            response = out.toString();
            DebugLog.info("QS", conn.getURL().getHost() + "   responseCode:" + responseCode + "   response:" + response);
            out.close();
            in.close();
        } else {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        return response;
    }

    /* 发送上报信息 */
    public static void sendReport(String baseUrl, Map<String, String> dataMap) {
        try {
            String query = buildQuery(dataMap);
            // With base B and query "k=v" the request URL is "B?k=v"; with no query it is B
            // unchanged.
            String url = query == null ? baseUrl : baseUrl + "?" + query;
            DebugLog.info("QS", url);

            HttpURLConnection conn = openConnection(new URL(url), "GET");
            try {
                conn.connect();

                // Any other status only skips the log line; the body is never read.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    DebugLog.info("QS", "上报成功");
                }
            } finally {
                conn.disconnect();
            }
        } catch (MalformedURLException e) {
            // Failures are printed and swallowed, so callers get no signal that the report failed.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
