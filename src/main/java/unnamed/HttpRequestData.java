/*
 * Mutable holder for one HTTP request's url, byte sizes, start time, duration and status code,
 * filled field by field and handed to NetworkRecorder. toString prints every field under an
 * OkHttpData label.
 */
package unnamed;

public class HttpRequestData {

    public String url;
    public long requestSize;
    public long responseSize;
    public long startTime;
    public long costTime;
    public int code;

    @Override
    public String toString() {
        return "OkHttpData{" +
                "url='" + url + '\'' +
                ", requestSize=" + requestSize +
                ", responseSize=" + responseSize +
                ", startTime=" + startTime +
                ", costTime=" + costTime +
                ", code=" + code +
                '}';
    }
}
