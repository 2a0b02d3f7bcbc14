/*
 * Asks the room service for an audio URL, sending the room, user, token, version and model values
 * as request parameters. The response body is returned as the URL string; if decoding it throws,
 * an error is recorded through setError and null is returned.
 */
package com.valnetec.audio;

import com.valnetec.base.http.handler.BaseRequestHandler;
import com.valnetec.base.http.listener.IHttpResponseListener;
import com.valnetec.base.http.model.HttpParameter;
import com.valnetec.base.http.model.HttpRequest;
import com.valnetec.base.log.SLog;

import java.util.ArrayList;
import java.util.List;

public class GetRoomUrlHandler extends BaseRequestHandler<String> {
    private static final String TAG = "GetRoomUrlHandler";
    private String rid;
    private String uid;
    private String token;
    private String version;
    private String model;
    public static final String CGI_GET_AUDIO_URL = "/get_audio_url";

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
        List<HttpParameter> parameterList = new ArrayList<HttpParameter>();
        parameterList.add(new HttpParameter("rid", rid));
        parameterList.add(new HttpParameter("uid", uid));
        parameterList.add(new HttpParameter("token", token));
        parameterList.add(new HttpParameter("version", version));
        parameterList.add(new HttpParameter("model", model));
        String url = "https://room.service.example" + CGI_GET_AUDIO_URL;
        SLog.i(TAG, "GetRoomUrlHandler url = " + url + " rid = " + rid);
        return new HttpRequest(url, 0, parameterList, null, 10, null, 3);
    }

    @Override
    protected String handleData(byte[] data, String errorMsg) throws Exception {
        String url = null;
        try {
            // Decodes with the platform default charset; null data throws NullPointerException,
            // which the catch turns into a recorded error and a null result.
            url = new String(data);
            SLog.i(TAG, url);
        } catch (Exception e) {
            setError(10401, e.getLocalizedMessage());
            SLog.e(TAG, "Exception", e);
        }
        return url;
    }
}
