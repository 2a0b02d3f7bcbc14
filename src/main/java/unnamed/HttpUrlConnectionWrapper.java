/*
 * Wraps a platform HttpURLConnection, forwards nearly every call to it and adds measurement at
 * three points. connect records the request headers before connecting, since they cannot be read
 * afterwards. A socket timeout in connect or getResponseCode produces a timeout record before the
 * exception is rethrown. getInputStream reads text responses fully into memory through
 * logAndBufferResponse. That method fills an upload entity with the URL, user agent, status,
 * lengths, timings and host address, and hands it to NetReporter when monitoring is enabled. The
 * requestHeaders field links connect to both reporting paths.
 */
package unnamed;

import android.annotation.TargetApi;
import android.text.TextUtils;

import com.privetix.netmonitorsdk.entity.APUploadNetEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.Permission;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpUrlConnectionWrapper extends HttpURLConnection {

    private static final String tag = "APHttpURLConnection";
    private HttpURLConnection delegate;
    /**
     * Holds -1 until getResponseCode succeeds; the reporting paths query the delegate directly
     * instead.
     */
    private int responseCode = -1;
    /**
     * Stays null unless connect was called on this wrapper before the delegate connected, in which
     * case no user agent is recorded.
     */
    private Map<String, List<String>> requestHeaders;
    private Map<String, List<String>> responseHeaders;

    /**
     * super receives the delegate's URL so the inherited url field matches, though getURL is
     * forwarded to the delegate anyway.
     */
    public HttpUrlConnectionWrapper(HttpURLConnection conn) {
        super(conn.getURL());
        this.delegate = conn;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return this.delegate.getHeaderFields();
    }

    @Override
    public int getReadTimeout() {
        return this.delegate.getReadTimeout();
    }

    @Override
    public int getConnectTimeout() {
        return this.delegate.getConnectTimeout();
    }

    @Override
    public boolean getUseCaches() {
        return this.delegate.getUseCaches();
    }

    @Override
    public URL getURL() {
        return this.delegate.getURL();
    }

    @Override
    public String getRequestProperty(String field) {
        return this.delegate.getRequestProperty(field);
    }

    @Override
    public long getLastModified() {
        return this.delegate.getLastModified();
    }

    @Override
    public long getIfModifiedSince() {
        return this.delegate.getIfModifiedSince();
    }

    @Override
    public String getHeaderFieldKey(int field) {
        return this.delegate.getHeaderFieldKey(field);
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        return this.delegate.getHeaderFieldInt(field, defaultValue);
    }

    @Override
    public void disconnect() {
        LogUtils.debug(tag, "disconnect");
        this.delegate.disconnect();
    }

    @Override
    public boolean usingProxy() {
        return false;
    }

    @Override
    public String getHeaderField(String field) {
        return this.delegate.getHeaderField(field);
    }

    @Override
    public String getHeaderField(int field) {
        return this.delegate.getHeaderField(field);
    }

    @Override
    public void connect() throws IOException {
        LogUtils.info(tag, "connect");
        try {
            requestHeaders = delegate.getRequestProperties();
        } catch (IllegalStateException e) {
            // Already connected; delegate.connect below is then a no-op.
        }
        // The timeout is reported and then rethrown unchanged, so callers still see the original
        // exception.
        try {
            this.delegate.connect();
        } catch (SocketTimeoutException e) {
            reportTimeout();
            throw e;
        }
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        this.delegate.setRequestProperty(field, newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        this.delegate.setDoInput(newValue);
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        this.delegate.setAllowUserInteraction(newValue);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        this.delegate.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void addRequestProperty(String field, String newValue) {

        this.delegate.addRequestProperty(field, newValue);
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return this.delegate.getRequestProperties();
    }

    @Override
    public void setDoOutput(boolean newValue) {
        this.delegate.setDoOutput(newValue);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        this.delegate.setRequestMethod(method);
    }

    @Override
    public long getExpiration() {
        return this.delegate.getExpiration();
    }

    @Override
    public String getResponseMessage() throws IOException {
        return this.delegate.getResponseMessage();
    }

    @Override
    public boolean getDoOutput() {
        return this.delegate.getDoOutput();
    }

    @Override
    public boolean getDoInput() {
        return this.delegate.getDoInput();
    }

    @Override
    public boolean getDefaultUseCaches() {
        return this.delegate.getDefaultUseCaches();
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        this.delegate.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setUseCaches(boolean newValue) {
        this.delegate.setUseCaches(newValue);
    }

    @Override
    public long getDate() {
        return this.delegate.getDate();
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        this.delegate.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        this.delegate.setIfModifiedSince(newValue);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        this.delegate.setDefaultUseCaches(newValue);
    }

    @Override
    public String getContentType() {
        return this.delegate.getContentType();
    }

    @Override
    public String getContentEncoding() {
        return this.delegate.getContentEncoding();
    }

    @Override
    public int getContentLength() {
        return this.delegate.getContentLength();
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return this.delegate.getInstanceFollowRedirects();
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        return this.delegate.getHeaderFieldDate(field, defaultValue);
    }

    /**
     * 获取远端返回的输入流。
     */
    @Override
    public InputStream getInputStream() throws IOException {

        LogUtils.info(tag, "getInputStream");

        // The raw stream is opened and wrapped before the content type is checked, so this happens
        // even when the text path below returns a buffered copy instead.
        InputStream rawInputStream = new ApInputStream(this, delegate.getInputStream());
        String ur = this.delegate.getURL().toString();
        LogUtils.info(tag,"isShowDebug-->"+AgentInit.showDebug+"Debug-->"+AgentInit.debugMode);
        LogUtils.info(tag,"getInputStream-->"+ur);
        String contentType = this.delegate.getHeaderField("Content-Type");
        if (!TextUtils.isEmpty(contentType)) {//可以对Content-Type进行过滤，仅仅过滤text类型的数据
            // Matching is a plain substring test: "text/html; charset=utf-8" takes the buffered
            // path, while "application/json" has no "text" and returns the wrapped stream
            // unbuffered.
            if (contentType.contains("text")) {
                LogUtils.debug(tag, "internet interface");

                InputStream buffered = readBufferedStream();
                // logAndBufferResponse returns null when reading the body failed; the IOException
                // it caught was only printed, so a fresh one is raised here.
                if (buffered == null) {
                    throw new IOException("Failed to read response body");
                }
                return buffered;
            } else{
                return rawInputStream;
            }
        }

        // A response with no Content-Type header at all also returns the wrapped stream.
        return rawInputStream;
    }

    /**
     * 获取输出流进行http请求。输出流用于发起HTTP请求。
     * 如果返回的输出流被写则setDoOutput必须被“true”。
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        LogUtils.debug("getOutputStream", "getOutputStream");
        return this.delegate.getOutputStream();
    }

    @TargetApi(19)
    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        this.delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        this.delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        this.delegate.setChunkedStreamingMode(chunkLength);
    }

    /**
     * 返回本次请求的响应数据读取流
     *
     * @return 响应数据流
     */
    private InputStream readBufferedStream(){
        return logAndBufferResponse();
    }



    /**
     * 获取网络请求的响应状态码
     */
    @Override
    public int getResponseCode() throws IOException {
        LogUtils.info("getResponseCode", "getResponseCode");
        // Same timeout handling as in connect.
        try {
            responseCode = this.delegate.getResponseCode();
        } catch (SocketTimeoutException e) {
            reportTimeout();
            throw e;
        }
        return responseCode;
    }

    @Override
    public String getRequestMethod() {
        return this.delegate.getRequestMethod();
    }

    @Override
    public InputStream getErrorStream() {
        return this.delegate.getErrorStream();
    }

    @Override
    public Permission getPermission() throws IOException {
        return this.delegate.getPermission();
    }


    /**
     * Builds one report entity for a completed response, reads the whole body into memory and
     * returns a ByteArrayInputStream over it, or null if reading failed. The report is still sent
     * in the failure case, with whatever fields were filled.
     */
    public InputStream logAndBufferResponse() {

        APUploadNetEntity entity = new APUploadNetEntity();
        responseHeaders = delegate.getHeaderFields();
        entity.setReq_url(delegate.getURL().toString());

        //获取请求的ua
        if (null != requestHeaders && requestHeaders.size() > 0) {
            Set<String> set = requestHeaders.keySet();
            for (String ua : set) {
                if (ua.equals("User-Agent")){
                    entity.setReq_ua(delegate.getRequestProperty("User-Agent"));
                }

            }
        }

        try {
            // Fields are set in order inside one try, so a failure leaves the earlier ones set;
            // for example, a missing timing header still keeps status, length and expiry.
            entity.setRsp_status(delegate.getResponseCode() + "");
            entity.setReceive_length(delegate.getContentLength() + "");//这里需要在读取完数据之后才能获得长度
            // Timing and expiry are read only when the response has headers.
            if (null != responseHeaders && responseHeaders.size() > 0) {
                String system_time = delegate.getHeaderField("X-Android-Sent-Millis");//请求发送时的系统时间
                String response_time = delegate.getHeaderField("X-Android-Received-Millis");//接收到响应头的系统时间
                String rsp_expires = delegate.getHeaderField("Expires");

                entity.setRsp_expires(TimeUtils2.toMillisString(rsp_expires)+"");
                // For example, sent 1200 and received 1500 gives "300" ms. If either header is
                // missing, parseLong throws.
                entity.setRsp_time((Long.parseLong(response_time) - Long.parseLong(system_time)) + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        InputStream is = null;
        InputStream _is = null;
        try {
            _is = this.delegate.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Copies the body in 1024-byte chunks; the whole response is held in memory at once.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = _is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            // When Content-Length is absent it was recorded as "-1"; it is then replaced by the
            // number of bytes actually read, so a chunked 2048-byte body gives "2048".
            if (TextUtils.isEmpty(entity.getReceive_length()) || "-1".equals(entity.getReceive_length())) {
                entity.setReceive_length("" + baos.toByteArray().length);
            }
            _is.close();
            is = new ByteArrayInputStream(baos.toByteArray());
            baos.close();

        } catch (IOException e) {
            e.printStackTrace();
            if (_is != null) {
                try {
                    _is.close();
                } catch (IOException ignored) {
                }
            }
        }

        // The timeout field records the connect timeout, not the read timeout.
        entity.setTimeout(delegate.getConnectTimeout() + "");
        entity.setReq_ip(HostIpResolver.resolve(this.delegate.getURL().getHost()));
        // The entity is built even when monitoring is off; only the hand-off depends on the flag.
        if(AgentInit.netMonitorEnabled) {
          NetReporter.report(entity); //上报网络数据
        }
        return is;
    }

    /**
     * Reports a request that hit a socket timeout. Status and received length are "0", the timeout
     * flag is "1", and rsp_time is set to the connect timeout, so a 15000 ms setting gives
     * "15000".
     */
    private void reportTimeout() {

        APUploadNetEntity entity = new APUploadNetEntity();
        responseHeaders = delegate.getHeaderFields();
        entity.setReq_url(delegate.getURL().toString());

        //获取请求的ua
        if (null != requestHeaders && requestHeaders.size() > 0) {
            Set<String> set = requestHeaders.keySet();
            for (String ua : set) {
                if (ua.equals("User-Agent")){
                    entity.setReq_ua(delegate.getRequestProperty("User-Agent"));
                }

            }
        }

        try {
            entity.setRsp_time(delegate.getConnectTimeout() + "");
            entity.setRsp_status("0");
            entity.setReceive_length("0");
            entity.setTimeout(delegate.getConnectTimeout() + "");
            entity.setIs_timeout("1");

        } catch (Exception e) {
            e.printStackTrace();
        }

        entity.setReq_ip(HostIpResolver.resolve(this.delegate.getURL().getHost()));
        if(AgentInit.netMonitorEnabled) {
            NetReporter.report(entity); //上报网络数据
        }
    }

    /**
     * 获取HTTP请求头中的所有元数据信息
     */
    private String dumpRequestHeaders(HttpURLConnection request) {
        Iterator<String> keys = request.getRequestProperties().keySet().iterator();
        StringBuilder dump = new StringBuilder();

        while (keys.hasNext()) {
            String key = keys.next();
            String val = request.getRequestProperty(key);

            dump.append(key);
            dump.append(":");
            dump.append(val);
            dump.append("\n");
        }

        return dump.toString();
    }


    /**
     * Walks header positions 0 to size-1 of the header map and writes key:value lines. A position
     * whose key is null appends the text "null" as its key.
     */
    private String dumpResponseHeaders(HttpURLConnection response) {
        int headerCount = response.getHeaderFields().size();
        StringBuilder dump = new StringBuilder();

        for (int i = 0; i < headerCount; i++) {
            String headerKey = response.getHeaderFieldKey(i);
            String headerVal = response.getHeaderField(i);

            dump.append(headerKey);
            dump.append(":");
            dump.append(headerVal);
            dump.append("\n");
        }

        return dump.toString();
    }
}
