/*
 * Wraps an HttpsURLConnection so that calls are forwarded to it while an APUploadNetEntity
 * describing the exchange is built and passed to NetReporter.report whenever
 * AgentInit.netMonitorEnabled is set. connect saves the request properties before connecting,
 * because HttpURLConnection refuses to return them once connected. reportAndGetStream and
 * reportTimeout later read the User-Agent through that saved map. A SocketTimeoutException from
 * connect or getResponseCode first produces a timeout record and is then rethrown. getInputStream
 * wraps the body in a byte-counting ApInputStream; for text content types it instead buffers the
 * whole body, reports it, and returns an in-memory copy.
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
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

public class ApHttpsConnection extends HttpsURLConnection {
  private static final String TAG = "APHttpsURLConnection";
  /**
   * The wrapped connection, set once by the constructor; every override except usingProxy reaches
   * it, and the wrapper keeps no connection state of its own beyond the fields below.
   */
  private HttpsURLConnection delegate;
  /**
   * Starts at -1, the same "no code yet" value HttpURLConnection uses, and is overwritten only
   * when getResponseCode succeeds.
   */
  private int responseCode = -1;
  /**
   * Overwritten on each report; it is only checked for being non-empty before the timing headers
   * are read.
   */
  private Map<String, List<String>> headerFields;
  /**
   * Null until connect runs through this wrapper before the delegate is connected; while it is
   * null, no User-Agent is recorded.
   */
  private Map<String, List<String>> requestProperties;

  @Override
  public void disconnect() {
    delegate.disconnect();
    LogUtils.debug(TAG, "disconnect");
  }

  @Override
  public boolean usingProxy() {
    // Always answers false, without asking the delegate.
    return false;
  }

  @Override
  public void connect() throws IOException {
    LogUtils.debug(TAG, "connect");
    try {
      // formatRequestProperties also reads the request properties, so once the delegate is
      // connected it throws first, and both the log and the snapshot are skipped.
      LogUtils.debug(TAG, formatRequestProperties(delegate));
      requestProperties = delegate.getRequestProperties();
    } catch (IllegalStateException e) {
      // Already connected; delegate.connect below is then a no-op.
    }
    // A connect timeout is recorded by reportTimeout before the same exception reaches the caller;
    // other IOExceptions pass through unrecorded.
    try {
      delegate.connect();
    } catch (SocketTimeoutException e) {
      reportTimeout();
      throw e;
    }
  }

  @Override
  public void setRequestProperty(String field, String value) {
    delegate.setRequestProperty(field, value);
  }

  @Override
  public void setDoInput(boolean doInput) {
    delegate.setDoInput(doInput);
  }

  @Override
  public void setAllowUserInteraction(boolean newValue) {
    delegate.setAllowUserInteraction(newValue);
  }

  @Override
  public void setConnectTimeout(int timeoutMillis) {
    delegate.setConnectTimeout(timeoutMillis);
  }

  @Override
  public void setDoOutput(boolean doOutput) {
    delegate.setDoOutput(doOutput);
  }

  @Override
  public void setRequestMethod(String method) throws ProtocolException {
    delegate.setRequestMethod(method);
  }

  @Override
  public String getResponseMessage() throws IOException {
    String rspMessage = delegate.getResponseMessage();
    return rspMessage;
  }

  @Override
  public void setReadTimeout(int timeoutMillis) {
    delegate.setReadTimeout(timeoutMillis);
  }

  @Override
  public void setUseCaches(boolean newValue) {
    delegate.setUseCaches(newValue);
  }

  @Override
  public void setInstanceFollowRedirects(boolean followRedirects) {
    delegate.setInstanceFollowRedirects(followRedirects);
  }

  @Override
  public void setIfModifiedSince(long newValue) {
    delegate.setIfModifiedSince(newValue);
  }

  @Override
  public void setDefaultUseCaches(boolean newValue) {
    delegate.setDefaultUseCaches(newValue);
  }

  @Override
  public String getContentEncoding() {
    return delegate.getContentEncoding();
  }

  @Override
  public boolean getInstanceFollowRedirects() {
    return delegate.getInstanceFollowRedirects();
  }

  @Override
  public long getHeaderFieldDate(String field, long defaultValue) {
    return delegate.getHeaderFieldDate(field, defaultValue);
  }

  @TargetApi(19)
  @Override
  public void setFixedLengthStreamingMode(long contentLength) {
    delegate.setFixedLengthStreamingMode(contentLength);
  }


  @Override
  public void setChunkedStreamingMode(int chunkLength) {
    delegate.setChunkedStreamingMode(chunkLength);
  }

  @Override
  public InputStream getInputStream() throws IOException {
    LogUtils.debug(TAG, "getInputStream");
    // For text responses this wrapper is discarded, and reportAndGetStream asks the delegate for
    // its stream itself.
    InputStream urlConnectionInputStream = new ApInputStream(this, delegate.getInputStream());
    String contentType = delegate.getHeaderField(
        "Content-Type");
    // Matches any Content-Type containing "text", such as "text/html; charset=utf-8";
    // "application/json" does not match and is returned as the counting stream.
    if (!TextUtils.isEmpty(contentType) && contentType.contains("text")) {
      LogUtils.debug(TAG, "internet interface");
      // Null if reading the body threw an IOException inside reportAndGetStream.
      urlConnectionInputStream = reportAndGetStream();
      if (urlConnectionInputStream == null) {
        throw new IOException("Failed to read response body");
      }
    }
    return urlConnectionInputStream;
  }

  @Override
  public OutputStream getOutputStream() throws IOException {
    LogUtils.debug("getOutputStream", "getOutputStream");
    return delegate.getOutputStream();
  }

  @Override
  public int getResponseCode() throws IOException {
    LogUtils.info("getResponseCode", "getResponseCode");
    try {
      // Cached in the field before returning; a timeout is reported and rethrown, leaving the
      // previous value in place.
      responseCode = delegate.getResponseCode();
    } catch (SocketTimeoutException e) {
      reportTimeout();
      throw e;
    }
    return responseCode;
  }

  @Override
  public String getCipherSuite() {
    return delegate.getCipherSuite();
  }

  @Override
  public Certificate[] getLocalCertificates() {
    return delegate.getLocalCertificates();
  }

  @Override
  public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
    return delegate.getServerCertificates();
  }

  @Override
  public String getRequestMethod() {
    return delegate.getRequestMethod();
  }

  @Override
  public int getReadTimeout() {
    return delegate.getReadTimeout();
  }

  @Override
  public int getConnectTimeout() {
    return delegate.getConnectTimeout();
  }

  @Override
  public boolean getUseCaches() {
    return delegate.getUseCaches();
  }

  @Override
  public URL getURL() {
    return delegate.getURL();
  }

  @Override
  public String getRequestProperty(String field) {
    return delegate.getRequestProperty(field);
  }

  @Override
  public long getLastModified() {
    return delegate.getLastModified();
  }

  @Override
  public long getIfModifiedSince() {
    return delegate.getIfModifiedSince();
  }

  @Override
  public String getHeaderFieldKey(int position) {
    return delegate.getHeaderFieldKey(position);
  }

  @Override
  public int getHeaderFieldInt(String field, int defaultValue) {
    return delegate.getHeaderFieldInt(field, defaultValue);
  }

  @Override
  public String getHeaderField(String field) {
    return delegate.getHeaderField(field);
  }

  @Override
  public String getHeaderField(int position) {
    return delegate.getHeaderField(position);
  }

  @Override
  public InputStream getErrorStream() {
    return delegate.getErrorStream();
  }

  @Override
  public void addRequestProperty(String field, String newValue) {
    delegate.addRequestProperty(field, newValue);
  }

  @Override
  public Map<String, List<String>> getRequestProperties() {
    return delegate.getRequestProperties();
  }

  @Override
  public long getExpiration() {
    return delegate.getExpiration();
  }

  @Override
  public boolean getDoOutput() {
    return delegate.getDoOutput();
  }

  @Override
  public boolean getDoInput() {
    return delegate.getDoInput();
  }

  @Override
  public boolean getDefaultUseCaches() {
    return delegate.getDefaultUseCaches();
  }

  @Override
  public long getDate() {
    return delegate.getDate();
  }

  @Override
  public String getContentType() {
    return delegate.getContentType();
  }

  @Override
  public int getContentLength() {
    return delegate.getContentLength();
  }

  @Override
  public Object getContent(Class[] types) throws IOException {
    return delegate.getContent(types);
  }

  @Override
  public Object getContent() throws IOException {
    return delegate.getContent();
  }

  @Override
  public boolean getAllowUserInteraction() {
    return delegate.getAllowUserInteraction();
  }

  @Override
  public void setFixedLengthStreamingMode(int contentLength) {
    delegate.setFixedLengthStreamingMode(contentLength);
  }

  @Override
  public Map<String, List<String>> getHeaderFields() {
    return delegate.getHeaderFields();
  }

  @Override
  public Permission getPermission() throws IOException {
    return delegate.getPermission();
  }

  @Override
  public String toString() {
    return delegate.toString();
  }

  @Override
  public HostnameVerifier getHostnameVerifier() {
    return delegate.getHostnameVerifier();
  }

  @Override
  public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
    return delegate.getPeerPrincipal();
  }

  @Override
  public Principal getLocalPrincipal() {
    return delegate.getLocalPrincipal();
  }

  @Override
  public void setHostnameVerifier(HostnameVerifier v) {
    delegate.setHostnameVerifier(v);
  }

  @Override
  public void setSSLSocketFactory(SSLSocketFactory sf) {
    delegate.setSSLSocketFactory(sf);
  }

  @Override
  public SSLSocketFactory getSSLSocketFactory() {
    return delegate.getSSLSocketFactory();
  }

  public ApHttpsConnection(HttpsURLConnection connection) {
    // The base class only receives the URL; everything else about the connection lives in
    // delegate.
    super(connection.getURL());
    delegate = connection;

  }

  private void emptyHook() {

  }


  /**
   * Builds a record of the completed exchange, reads the entire response body into memory, reports
   * the record, and returns a ByteArrayInputStream over the bytes. It is called from
   * getInputStream for text responses and from HttpsUploadRunnable, which ignores the returned
   * stream.
   */
  public InputStream reportAndGetStream() {
    InputStream urlConnectionInputStream = null;

    APUploadNetEntity uploadNetEntity = new APUploadNetEntity();

    headerFields = delegate.getHeaderFields();

    uploadNetEntity.setReq_url(delegate.getURL().toString());
    //请求ua
    if (null != requestProperties && requestProperties.size() > 0) {
      // Keys are compared case-sensitively, so only a property stored exactly as "User-Agent" sets
      // req_ua.
      for (String key : requestProperties.keySet()) {
        if (key.equals("User-Agent")) {
          uploadNetEntity.setReq_ua(delegate.getRequestProperty("User-Agent"));
        }
      }
    }
    // Fields are set in order, so a failure partway through keeps the earlier ones. For example,
    // with no timing headers, status, length and expires are recorded but rsp_time is not.
    try {
      uploadNetEntity.setRsp_status("" + delegate.getResponseCode());
      // getContentLength gives -1 when the length is unknown; the buffering step below then
      // replaces it.
      uploadNetEntity.setReceive_length("" + delegate.getContentLength());
      if (null != headerFields && headerFields.size() > 0) {
        // If either timing header is missing, Long.parseLong throws.
        // Example: sent "1000" and received "1250" give rsp_time "250".
        String requestSendTime = delegate.getHeaderField("X-Android-Sent-Millis");
        String requestReceiveTime = delegate.getHeaderField("X-Android-Received-Millis");
        //缓存过期时间
        String expires = delegate.getHeaderField("Expires");
        uploadNetEntity.setRsp_expires(TimeUtils2.toMillisString(expires));
        //请求耗时
        uploadNetEntity.setRsp_time("" + (Long.parseLong(requestReceiveTime) - Long.parseLong(
            requestSendTime)));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    InputStream responseStream = null;
    try {
      responseStream = delegate.getInputStream();
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      // The body is copied in 1024-byte chunks, and all of it is held in memory at once.
      byte[] buffer = new byte[1024];
      int len = 0;
      while ((len = responseStream.read(buffer)) != -1) {
        bout.write(buffer, 0, len);
      }
      // Example: with no Content-Length, receive_length is "-1" here and becomes "512" for a
      // 512-byte body; it is also filled in if the status step above failed and left it empty.
      if (TextUtils.isEmpty(uploadNetEntity.getReceive_length()) || "-1".equals(
          uploadNetEntity.getReceive_length())) {
        uploadNetEntity.setReceive_length("" + bout.toByteArray().length);
      }
      responseStream.close();
      // The original stream is already closed, so the caller can only read this copy.
      urlConnectionInputStream = new ByteArrayInputStream(bout.toByteArray());
      bout.close();
    } catch (IOException e) {
      e.printStackTrace();
      if (responseStream != null) {
        try {
          responseStream.close();
        } catch (IOException ignored) {
        }
      }
    }
    // Records the configured connect timeout, not the read timeout.
    uploadNetEntity.setTimeout("" + delegate.getConnectTimeout());
    uploadNetEntity.setReq_ip(
        HostIpResolver.resolve(delegate.getURL().getHost()));
    // Even when this flag is off, the body has already been buffered and the copy is still
    // returned.
    if (AgentInit.netMonitorEnabled) {
      NetReporter.report(uploadNetEntity);
    }
    return urlConnectionInputStream;
  }


  /**
   * Records a timed-out exchange with fixed values: status 0, received length 0, is_timeout 1.
   * Both rsp_time and timeout are set to the configured connect timeout rather than a measured
   * time; for example, setConnectTimeout(15000) gives "15000" for both.
   */
  private void reportTimeout() {


    APUploadNetEntity uploadNetEntity = new APUploadNetEntity();

    headerFields = delegate.getHeaderFields();
    uploadNetEntity.setReq_url(delegate.getURL().toString());
    //请求ua
    if (null != requestProperties && requestProperties.size() > 0) {
      for (String key : requestProperties.keySet()) {
        if (key.equals("User-Agent")) {
          uploadNetEntity.setReq_ua(delegate.getRequestProperty("User-Agent"));
        }
      }
    }
    try {
      uploadNetEntity.setRsp_time("" + delegate.getConnectTimeout());
      uploadNetEntity.setRsp_status("" + 0);
      uploadNetEntity.setReceive_length("" + 0);
      uploadNetEntity.setTimeout("" + delegate.getConnectTimeout());
      uploadNetEntity.setIs_timeout("" + 1);
    } catch (Exception e) {
      e.printStackTrace();
    }
    uploadNetEntity.setReq_ip(
        HostIpResolver.resolve(delegate.getURL().getHost()));
    if (AgentInit.netMonitorEnabled) {
      NetReporter.report(uploadNetEntity);
    }
  }

  /**
   * Produces one "key:value" line per request property. Like getRequestProperties, it throws
   * IllegalStateException once the connection is connected, and connect relies on that.
   */
  private String formatRequestProperties(HttpURLConnection conn) {
    Iterator<String> iterator = conn.getRequestProperties().keySet().iterator();
    StringBuilder headerStringBuilder = new StringBuilder();
    while (iterator.hasNext()) {
      String key = iterator.next();
      String value = conn.getRequestProperty(key);
      headerStringBuilder.append(key);
      headerStringBuilder.append(":");
      headerStringBuilder.append(value);
      headerStringBuilder.append("\n");
    }
    return headerStringBuilder.toString();
  }

  private String formatResponseHeaders(HttpURLConnection connection) {
    // The loop runs as many times as there are distinct header-field keys, reading key and value
    // by position.
    int size = connection.getHeaderFields().size();
    StringBuilder headerStringBuilder = new StringBuilder();
    for (int i = 0; i < size; i++) {
      String key = connection.getHeaderFieldKey(i);
      String value = connection.getHeaderField(i);
      headerStringBuilder.append(key);
      headerStringBuilder.append(":");
      headerStringBuilder.append(value);
      headerStringBuilder.append("\n");
    }
    return headerStringBuilder.toString();
  }
}
