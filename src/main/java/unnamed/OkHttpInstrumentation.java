/*
 * Adds an application interceptor to an OkHttpClient.Builder that records each call in an
 * APUploadNetEntity. Before proceeding it takes the URL, User-Agent, headers and full request
 * body; afterwards it adds timing, status and headers. For text or JSON responses it reads the
 * whole body into a String, records it, reports the entity when AgentInit.logEnabled is set, and
 * rebuilds the response around that string, because the original body can only be consumed once.
 * Other responses are returned unchanged and not reported, and timed-out calls go to
 * reportRequestTimeout before the exception is rethrown.
 */
package unnamed;

import android.text.TextUtils;

import com.privetix.netmonitorsdk.entity.APUploadNetEntity;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * http相关拦截工具类
 */
public class OkHttpInstrumentation {
  private static final String TAG = "APOKHttpInstrumentation";

  public static void instrument(OkHttpClient.Builder builder) {
    // A null builder is ignored and no interceptor is added.
    if (builder != null) {
      builder.addInterceptor(new Interceptor() {
        @Override public Response intercept(Chain chain) throws IOException {

          long otherStartTime = 0;
          //请求发起时的时间
          long startTime = 0;
          APUploadNetEntity uploadEntity = new APUploadNetEntity();
          Request request = null;
          Response response = null;
          // Failures while describing the request are printed and do not stop the call; fields set
          // before the failure are kept.
          try {
            request = chain.request();
            // Two clocks are used: nanoTime gives the monotonic rsp_time, and currentTimeMillis
            // gives the wall-clock rsp_time_other.
            startTime = System.nanoTime();
            otherStartTime = System.currentTimeMillis();
            LogUtils.info("开始请求的时间",startTime/1000/1000/1000 + "otherTimeOut1 ->"+otherStartTime+"-->"+request.url());
            uploadEntity.setReq_time(TimeUtils2.getCurrentTime());
            uploadEntity.setReq_url(request.url().toString());
            uploadEntity.setReq_ua(request.headers().get("User-Agent"));
            uploadEntity.setReq_header(request.headers().toString());
            uploadEntity.setReq_body(bodyToString(request.body()));
            if (null != request && null != request.body()) {
              // contentLength is -1 for a body of unknown length and is recorded as "-1".
              uploadEntity.setSend_length(String.valueOf(request.body().contentLength()));
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          // An exception from proceed that is not an IOException is dropped here and leaves
          // response null; the null check at the end then turns it into a bare IOException.
          try {
            response = chain.proceed(request);
          } catch (Exception e) {
            //超时异常
            if (e instanceof SocketTimeoutException) {
              reportRequestTimeout(uploadEntity, request, startTime, otherStartTime);
              throw e;
            } else if (e instanceof IOException) {
              throw e;
            }
          }
          String contentType = null;
          try {
            long responseTime = System.nanoTime() - startTime;
            long otherResponseTime = System.currentTimeMillis() -otherStartTime;
            // Example: 250,400,000 ns becomes 250.4 ms, and cutting at the "." gives rsp_time
            // "250".
            double responseTimeMilService = (responseTime / 1000000.0);
            String timeOut = String.valueOf(responseTimeMilService);
            uploadEntity.setRsp_time(
                timeOut.substring(0, timeOut.indexOf(".")));
            uploadEntity.setRsp_time_other(String.valueOf(otherResponseTime));
            uploadEntity.setRsp_expires(TimeUtils2.toMillisString(response.headers().get("Expires")));
            uploadEntity.setRsp_status(String.valueOf(response.code()));
            uploadEntity.setRsp_header(response.headers().toString());
            contentType = response.headers().get("Content-Type");
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (null != response && null != response.body() && !TextUtils.isEmpty(
              contentType) && (contentType.contains("text") || contentType.contains("json"))) {
            String represultString;
            try {
              // string() reads the entire body and closes it; running out of memory here is turned
              // into a bare IOException.
              represultString = response.body().string();
              uploadEntity.setRsp_body(represultString);
            }catch (OutOfMemoryError e){
              throw new IOException();
            }

            // Nothing earlier in this interceptor sets receive_length, so it normally becomes the
            // string length in UTF-16 chars, not bytes. For example, "héllo" counts 5 while its
            // UTF-8 form is 6 bytes.
            if (TextUtils.isEmpty(uploadEntity.getReceive_length()) || "-1".equals(
                uploadEntity.getReceive_length())) {
              uploadEntity.setReceive_length("" + represultString.length());
            }
            uploadEntity.setReq_ip(HostIpResolver.resolve(request.url().host()));
            if (AgentInit.logEnabled) {
              NetReporter.report(uploadEntity);
            }
            MediaType contentType1 = response.body().contentType();
            // The replacement body keeps the original media type, so callers downstream can still
            // read the content they expect.
            ResponseBody body = ResponseBody.create(contentType1, represultString);
            response = response.newBuilder().body(body).build();
          } else {
            if (null == response) {
              throw new IOException();
            }
          }
          return response;
        }
      });
    }
  }

  /**
   * Returns "" for a null body. Otherwise it writes the body into an in-memory buffer and decodes
   * it as UTF-8; copy refers to the same body object.
   */
  private static String bodyToString(final RequestBody request) throws IOException {
    String result = "";
    if (null != request) {
      {
        final RequestBody copy = request;
        final Buffer buffer = new Buffer();
        copy.writeTo(buffer);
        result = buffer.readUtf8();
      }
    }
    return result;
  }

  /**
   * The timeout field is AgentInit.timeout when that is nonzero; otherwise it is the elapsed time
   * rounded down to whole seconds, so 10,750 ms gives "10000". A report is sent only if the
   * elapsed milliseconds reach AgentInit.timeout; with a timeout of 15000, a call that took 9,800
   * ms is not reported, and with 0 every timeout is reported.
   */
  private synchronized static void reportRequestTimeout(APUploadNetEntity uploadEntity,
      Request request, long startNanos,long otherStart) {
    long endTime = System.nanoTime();
    long otherEndTime = System.currentTimeMillis();
    long consumedTime = endTime - startNanos;
    long consumedTime1 = otherEndTime -otherStart;
    long consumedMilTime = consumedTime / 1000000;
    LogUtils.info("结束请求的时间",endTime/1000/1000/1000 +"otherTimeout->"+consumedTime1 +"-->" + request.url());
    uploadEntity.setIs_timeout("1");
    if (AgentInit.timeout != 0) {
      uploadEntity.setTimeout(AgentInit.timeout + "");
    } else {
      uploadEntity.setTimeout(String.valueOf((consumedMilTime / 1000) * 1000));
    }
    LogUtils.info("超时时间",String.valueOf(consumedMilTime) + "-->otherTimeout:" +consumedTime1);
    if (consumedMilTime
        >= AgentInit.timeout) {

      uploadEntity.setRsp_time_other(String.valueOf(consumedTime1));
      uploadEntity.setRsp_time(String.valueOf(consumedMilTime));
      uploadEntity.setReq_ip(HostIpResolver.resolve(request.url().host()));
      if (AgentInit.logEnabled) {
        NetReporter.report(uploadEntity);
      }
    }
  }
}
