/*
 * Builds the HTTP request that asks the server for a room's audio URL, sending five string
 * parameters to the get_audio_url path, and returns the reply body as text. BaseRequestHandler
 * calls getHttpRequest() to build the request and handleData() with the response bytes, and passes
 * the result on to the listener given to the constructor.
 */
package com.valnetec.voiceroom.audio;

import com.valnetec.base.http.handler.BaseRequestHandler;
import com.valnetec.base.http.listener.IHttpResponseListener;
import com.valnetec.base.http.model.HttpParameter;
import com.valnetec.base.http.model.HttpRequest;
import com.valnetec.base.log.SLog;

import java.util.ArrayList;
import java.util.List;

public class GetRoomUrlHandler extends BaseRequestHandler<String> {

    private static final String TAG = "GetRoomUrlHandler";

    public static final String CGI_GET_AUDIO_URL = "/get_audio_url";

    /**
     * Set once in the constructor and sent as request parameters under the same names.
     */
    private String rid;
    private String uid;
    private String token;
    private String version;
    private String model;

    /**
     * Passes null as the first argument to BaseRequestHandler.
     */
    public GetRoomUrlHandler(String rid, String uid, String token, String version, String model, IHttpResponseListener listener) {
        super(null, listener);
        this.rid = rid;
        this.uid = uid;
        this.token = token;
        this.version = version;
        this.model = model;
    }

    @Override
    protected HttpRequest getHttpRequest() {
        List<HttpParameter> params = new ArrayList<HttpParameter>();

        params.add(new HttpParameter("rid", rid));
        params.add(new HttpParameter("uid", uid));
        params.add(new HttpParameter("token", token));
        params.add(new HttpParameter("version", version));
        params.add(new HttpParameter("model", model));

        // The fixed host plus the CGI path.
        String url = "https://audio-host.example" + CGI_GET_AUDIO_URL;
        SLog.i(TAG, "GetRoomUrlHandler url = " + url + " rid = " + rid);
        HttpRequest request = new HttpRequest(url, 0, params, null, 10, null, 3);
        return request;
    }

    /**
     * The body is decoded with the platform's default charset. If decoding throws (for example on
     * null data), error 10401 is recorded with the exception message and null is returned.
     */
    @Override
    protected String handleData(byte[] data, String checksum) throws Exception {
        String result = null;
        try {
            result = new String(data);
            SLog.i(TAG, result);
        } catch (Exception e) {
            setError(10401, e.getLocalizedMessage());
            SLog.e(TAG, "Exception", e);
        }
        return result;
    }
}
