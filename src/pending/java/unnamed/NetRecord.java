/*
 * Measures one network request: URL, bytes sent and received, status, start time and elapsed time,
 * serialized under short keys to JSON or ContentValues. The start time is set at construction and
 * report computes the elapsed time, so report belongs at the end of the exchange. It then passes
 * the record to the RecordManager writer when that is enabled, and to the "net" sink if one
 * exists.
 */
package unnamed;

import android.content.ContentValues;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRecord extends BaseRecord {
	
	public String url = "";
	public long sendBytes = 0l;
	public long receiveBytes = 0l;
	public long startTime = 0l;
	public long costTime = 0l;
	public boolean success = false;
	public int statusCode = 0;
	public int errorCode = 0;
	
	public NetRecord(int id) {
		this.id = id;
		startTime = System.currentTimeMillis();  //发送时间
	}

	public NetRecord() {
		this(-1);
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject obj = super.toJson();
		return obj.put("u", url).put("sc", statusCode).put("ec", errorCode).put("sb", sendBytes).put("rb", receiveBytes)
				.put("w", success).put("t", startTime).put("tc", costTime);
		
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues  cv = new ContentValues();
		cv.put("u", url);
		cv.put("sc", statusCode);
		cv.put("ec", errorCode);
		cv.put("sb", sendBytes);
		cv.put("rb", receiveBytes);
		cv.put("w", success);
		cv.put("t", startTime);
		cv.put("tc", costTime);
		return cv;

	}
	
	public void report() {
		// success is the result of NetUtils.isConnected() at report time, not anything taken from
		// the response.
		success = NetUtils.isConnected();
		// Example: a record built at 1000 ms and reported at 1250 ms gets costTime 250.
		costTime = System.currentTimeMillis() - startTime;

		if(RecordManager.getInstance().isEnabled()){
			RecordManager.getInstance().getWriter().write(this);
		}
		
		RecordSink sink = ApmEnv.getInstance().getSinkManager().getSink("net");
		if (null != sink) {
			sink.save(this);
		}
	}
	
	public void setUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			// sendBytes is the byte length of the full URL in the default charset, measured before
			// the query is stripped, so it stays larger than the stored url when a query exists.
			// Empty or null input changes nothing.
			sendBytes = url.getBytes().length;
			this.url = toBaseUrl(url);
		}
	}
	
	private String toBaseUrl(String url) {
		URL urlClazz;
		try {
			urlClazz = new URL(url);
		} catch (MalformedURLException e) {
			return url;
		}
		String portNumber = "";
		// getPort returns -1 when the URL names no port, so the port is left out rather than
		// written as ":-1".
		if (urlClazz.getPort() == -1) {
			portNumber = "";
		} else {
			portNumber = ":" + urlClazz.getPort();
		}
		// Query, fragment and user info are dropped, and only protocol, host, optional port and
		// path remain; unparseable input is kept whole by the catch above.
		return TextUtils.concat(urlClazz.getProtocol(), "://", urlClazz.getHost(), portNumber, urlClazz.getPath()).toString();
	}
	
	public void setStatusCode(int code) {
		statusCode = code;
	}
	
	public void setSendBytes(long size) {
		sendBytes = size;
	}
	
	public void setReceiveBytes(long size) {
		receiveBytes = size;
	}
	
	public void setStartTime(long millis) {
		startTime = millis;
	}
	
	public void setCostTime(long millis) {
		costTime = millis;
	}

}
