package unnamed;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The RequestParams that HttpClientImpl sends: the values go into the query string of a GET
 * (toRequest) or into the body of a request that carries one (toBodyRequest), as a form, or as a
 * multipart form when a value is a File.
 */
public class RequestParamsImpl implements RequestParams {

    private final Map<String, Object> params = new LinkedHashMap<>();

    private String url;

    public RequestParamsImpl() {
    }

    public RequestParamsImpl(Map<String, Object> map) {
        if (map != null) {
            params.putAll(map);
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public RequestParams put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    @Override
    public boolean containsKey(String key) {
        return params.containsKey(key);
    }

    /**
     * A request to url with every value added to its query string.
     */
    public Request toRequest(String url, Request.Builder builder) {
        this.url = url;
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), valueOf(entry.getValue()));
        }
        return builder.url(urlBuilder.build()).build();
    }

    /**
     * The builder's request (its url already set) with the values as its body.
     */
    public Request toBodyRequest(Request.Builder builder, TransferListener listener) {
        boolean hasFile = false;
        for (Object value : params.values()) {
            if (value instanceof File) {
                hasFile = true;
                break;
            }
        }
        RequestBody body;
        if (hasFile) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    multipart.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else {
                    multipart.addFormDataPart(entry.getKey(), valueOf(value));
                }
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                form.add(entry.getKey(), valueOf(entry.getValue()));
            }
            body = form.build();
        }
        return builder.post(body).build();
    }

    @Override
    public String getParamString() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            try {
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(valueOf(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return query.toString();
    }

    private static String valueOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
