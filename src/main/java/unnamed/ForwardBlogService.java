/*
 * Posts a forward of the dynamic `did` to the server, with the forward chain sent as a JSON array
 * of ForwardAppendEntity. The two public methods differ only in how they build that chain: one
 * parses the user's typed text against the parent forwards, and the other puts the current user's
 * comment in front of the existing entries. Both then go through postForward, which parses the raw
 * response into a JSONObject and maps its code onto the ForwardCallback. Nothing is sent, and null
 * is returned, unless the session's hunter flag is set.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import android.content.Context;
import android.text.TextUtils;

import com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import io.reactivex.functions.Function;

public class ForwardBlogService {

    BaseApi client;
    UserStateHolder session;

    public ForwardBlogService(BaseApi client, UserStateHolder session) {
        this.client = client;
        this.session = session;
    }

    /**
     * Returns null and never calls back when the hunter flag is off. The TypeToken gives Gson the
     * list's element type for serialization.
     */
    public Cancelable forwardParsedBlog(Context context, final String did, String appendText, List<ForwardAppendEntity> originEntities, final ForwardCallback callback) {
        if (!session.isHunterFlag()) return null;
        JsonArray appendList = SkeletonDI.getInstance().getGson().toJsonTree(parseAppendText(appendText, originEntities), new TypeToken<List<ForwardAppendEntity>>() {}.getType()).getAsJsonArray();
        return postForward(session.getUserId(), did, appendList, new ResultCallback7<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                int code = jsonObject.optInt("code");
                String msg = jsonObject.optString("msg");
                // Codes 0 and 40016 both count as success. optInt yields 0 when the field is
                // absent, so a response without a code also takes this branch.
                if (code == 0 || code == 40016) {
                    if (callback != null) {
                        callback.onSuccess(code, msg);
                    }
                } else if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Request failures reported by the observer reach onError too, so callers handle
                // one error path.
                if (callback != null) callback.onError(code, msg);
            }
        });
    }

    /**
     * Same flow as forwardParsedBlog, but the comment is taken as is rather than parsed.
     */
    public Cancelable forwardBlogWithComment(Context context, final String did, String comment, List<ForwardAppendEntity> originEntities, final ForwardCallback callback) {
        if (!session.isHunterFlag()) return null;
        JsonArray appendList = SkeletonDI.getInstance().getGson().toJsonTree(prependSelfEntry(comment, originEntities), new TypeToken<List<ForwardAppendEntity>>() {}.getType()).getAsJsonArray();
        return postForward(session.getUserId(), did, appendList, new ResultCallback7<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                int code = jsonObject.optInt("code");
                String msg = jsonObject.optString("msg");
                if (code == 0 || code == 40016) {
                    if (callback != null) {
                        callback.onSuccess(code, msg);
                    }
                } else if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) callback.onError(code, msg);
            }
        });
    }

    /**
     * Example: origin [A, B] gives [self, B, A], and a null origin gives just [self]. The origin
     * list is copied before reversing, so the caller's list keeps its order.
     */
    private List<ForwardAppendEntity> prependSelfEntry(String comment, List<ForwardAppendEntity> originEntities) {
        List<ForwardAppendEntity> entities = new ArrayList<>();
        if (originEntities != null) {
            entities = new ArrayList<>(originEntities);
            Collections.reverse(entities);
        }
        ForwardAppendEntity forwardAppendEntity = new ForwardAppendEntity();
        forwardAppendEntity.setBid(session.getUserId());
        forwardAppendEntity.setNickname(session.getUserInfo().nickname);
        forwardAppendEntity.setComment(comment);
        entities.add(0, forwardAppendEntity);
        return entities;
    }

    /**
     * 把形如 "评论//昵称:评论//昵称:评论" 的转发文本拆成转发链条目，
     * 昵称不在上级转发中的片段并入前一条的评论
     *
     * @param appendText
     * @param parentForwards
     * @return
     */
    private List<ForwardAppendEntity> parseAppendText(String appendText, List<ForwardAppendEntity> parentForwards) {
        // Traced: "nice//Bob:cool//Ann:wow", with Bob and Ann among the parents, yields
        // [self:"nice", Bob:"cool", Ann:"wow"]. Each entry is listed when the next colon segment
        // starts, or at the last segment.
        String[] segments = appendText.split("//");
        List<ForwardAppendEntity> list = new ArrayList<>();
        ForwardAppendEntity forwardAppendEntity = new ForwardAppendEntity();
        // Set when a segment was folded into the last listed entry, so the next colon segment must
        // not add that entry a second time.
        boolean isSub = false;
        for (int i = 0; i < segments.length; i++) {
            if (segments[i].contains(":")) {
                String[] s = segments[i].split(":", 2);
                if (!isSub) {
                    list.add(forwardAppendEntity);
                } else {
                    isSub = false;
                }
                // A nickname counts only if a parent forward has it with a non-empty bid.
                // Otherwise the whole segment is appended to the last listed entry: "hi//x:y" with
                // x unknown gives self the comment "hi//x:y".
                if (!TextUtils.isEmpty(findBidByNickname(s[0], parentForwards))) {
                    forwardAppendEntity = new ForwardAppendEntity();
                    forwardAppendEntity.setBid(findBidByNickname(s[0], parentForwards));
                    forwardAppendEntity.setNickname(s[0]);
                    if (s.length == 2) {
                        forwardAppendEntity.setComment(s[1]);
                    } else {
                        forwardAppendEntity.setComment("");
                    }
                } else {
                    ForwardAppendEntity lastEntity = list.get(list.size() - 1);
                    lastEntity.setComment(lastEntity.getComment() + "//" + segments[i]);
                    isSub = true;
                }
            } else {
                // A segment without a colon continues the current comment, so "a//Bob:b//c" gives
                // Bob "b//c".
                forwardAppendEntity.setComment(forwardAppendEntity.getComment() + "//" + segments[i]);
            }
            // The first segment always belongs to the current user and overrides what the branches
            // above set.
            if (i == 0) {
                forwardAppendEntity.setBid(session.getUserId());
                forwardAppendEntity.setNickname(session.getUserInfo().nickname);
                forwardAppendEntity.setComment(segments[i]);
            }
            if (i == segments.length - 1 && !isSub) {
                list.add(forwardAppendEntity);
            }
        }
        return list;
    }

    /**
     * Exact nickname match. The first match wins when nicknames repeat, and null means none.
     */
    private String findBidByNickname(String s, List<ForwardAppendEntity> parentForwards) {
        for (ForwardAppendEntity entity : parentForwards) {
            if (s.equals(entity.getNickname())) {
                return entity.getBid();
            }
        }
        return null;
    }

    /**
     * 转发博文
     *
     * @param bid 当前用户的bid
     * @param did 被转发的动态
     * @param append 转发链上的评论
     */
    private Cancelable postForward(String bid, String did, JsonArray append, ResultCallback7<JSONObject> callback) {
        CallbackObserver<JSONObject> jsonObserver = new CallbackObserver<>(callback);
        RequestParams params = client.createParams();
        params.put("bid", bid);
        params.put("did", did);
        params.put("append", append);
        client.post("https://api.gamehub.example/api/blog/forward", params)
            .map(new Function() {
                @Override
                public Object apply(Object o) throws Exception {
                    // A malformed body throws here and reaches the observer as an error, not as a
                    // result.
                    return createJSONObject((String) o);
                }

                public JSONObject createJSONObject(String json) throws Exception {
                    return new JSONObject(json);
                }
            }).subscribe(jsonObserver);
        return jsonObserver;
    }
}
