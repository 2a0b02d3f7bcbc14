/*
 * Base for handlers that decode an HTTP body as JSON, record its result code and reason as the
 * handler's error state, and pass both with the JSON to a subclass's parseResponse for the typed
 * result.
 */
package unnamed;

import android.os.Handler;

import com.valnetec.base.http.handler.AutoRequestHandler;
import com.valnetec.base.http.listener.IHttpResponseListener;

import org.json.JSONObject;

/**
 * 解析包含result和reason字段的Json响应
 */
public abstract class JsonRequestHandler<T> extends AutoRequestHandler<T>{

	public JsonRequestHandler() {
		super();
	}
	
	public JsonRequestHandler(IHttpResponseListener<T> listener) {
		super(null, listener);
	}

	public JsonRequestHandler(boolean notifyOnMainThread,
			Handler handler, IHttpResponseListener<T> listener) {
		super(notifyOnMainThread, handler, listener);
	}

	public JsonRequestHandler(Handler handler, IHttpResponseListener<T> listener) {
		super(handler, listener);
	}

	@Override
	protected final T handleData(byte[] rawData, String charset) throws Exception {
		T result = null;
		if(rawData != null && rawData.length > 0){
			// Without a charset the platform default is used to decode the bytes.
			JSONObject json = new JSONObject(charset != null && charset.length() > 0
					? new String(rawData, charset) : new String(rawData));
			int result_code = json.getInt("result");
			String result_reason = json.optString("reason");
			// Called for every code, including success, before parseResponse runs.
			setError(result_code,result_reason);
			result = parseResponse(result_code,result_reason,json);
		}
		return result;
	}
	
	
	
	protected abstract T parseResponse(int resultCode,String resultReason,JSONObject json) throws Exception;
	
}
