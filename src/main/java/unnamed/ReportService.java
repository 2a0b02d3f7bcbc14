/*
 * Opens a report web page for a dynamic through the web router when the hunter flag is set.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class ReportService {

    BaseApi client;
    UserStateHolder session;

    public ReportService(BaseApi client, UserStateHolder session) {
        this.client = client;
        this.session = session;
    }


    public Cancelable reportPage(Context context, String did, ReportCallback callback) {
        if (session.isHunterFlag()) {
            String url = "http://m.gamehub.example/blog/reportPage?did=" + did;
            SkeletonDI.getInstance().getWebRouter().openH5Page(context, url);
        }
        // Returns null on both paths and never uses the callback.
        return null;
    }

    private void sendReport(String did, ResultCallback7<JSONObject> callback) {

    }
}
