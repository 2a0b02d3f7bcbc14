/*
 * Sends a feedback entry, with a type, a target id, content and a reason, through the encrypted
 * JSON request to the feedback path. No callback handler is passed, and a successful reply parses
 * to null.
 */
package unnamed;

import com.valnetec.base.http.listener.IHttpResponseListener;
import com.hh.app.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRequest extends EncryptedJsonRequest {
    private static final String FEEDBACK_PATH = "feedback";
    
    private final int feedbackType;
    private final int targetId;
    private final String content;
    private final String reason;

    public FeedbackRequest(int feedbackType, int targetId, String content, String reason, IHttpResponseListener callback) {
        super(null, callback);
        this.feedbackType = feedbackType;
        this.targetId = targetId;
        this.content = content;
        this.reason = reason;
    }

    @Override
    protected JSONObject getPostBody(){
        JSONObject json = new JSONObject();
        try {
            json.put("type", feedbackType);
            json.put("id", targetId);
            json.put("data", content);
            json.put("reason", reason);
        } catch (JSONException e) {
            Logger2.error(TAG, "getPostJSONObiect JSONException", e);
        }
        return json;
    }

    @Override
    protected Object parseResult(JSONObject object) {

        return null;
    }
    /**
     * @see EncryptedJsonRequest#getServerPath
     */
    @Override
    protected String getServerPath() {
        // The full URL is this resource string followed by "/feedback".
        return AppUtils.getString(R.string.feedback_server);
    }

    @Override
    protected String getPath() {
        return FEEDBACK_PATH;
    }

    @Override
    protected Map getHeaders() {
        return null;
    }
}
