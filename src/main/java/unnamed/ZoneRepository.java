/*
 * Fetches profile-space data asynchronously, parses the JSON replies and passes the results to the
 * caller's callbacks; every method returns before its result arrives. Most methods send the
 * request through NetClient, read a top-level "code" where zero means success, and report server
 * or parse failures with the shared mErrorMessage text. The idol and fan list methods update the
 * caller's beans in place and hand back the same list. The flower methods put the current user's
 * bid from mAccountProvider into the query, so injection must have run before they are called.
 * Some methods end a failed request without calling the callback at all.
 */
package unnamed;

import android.text.TextUtils;

import com.privetix.skeleton.modules.tools.jumpmethods.entity.BaseEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.ZoneFlowerHisBean;
import com.privetix.skeleton.modules.usercenter.mine.entity.ZoneFlowerHomeBean;
import com.privetix.skeleton.modules.usercenter.mine.entity.ZoneGiftHomeInfo;
import com.privetix.skeleton.modules.usercenter.mine.entity.ZoneIdolAndFanBean;
import com.privetix.skeleton.modules.usercenter.mine.entity.ZoneMineGiftTabDataInfo;
import com.privetix.usercenter.di.ForAppCmp;
import com.privetix.usercenter.mine.domain.entity.GameCenterSwitchBean;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ForAppCmp
@Deprecated
public class ZoneRepository implements ZoneDataRequester {
    //对于服务器的错误，我们统一返回这个String
    private String mErrorMessage = "服务器开小差了，刷新再试一下吧";
    @Inject
    UserStateHolder mAccountProvider;

    @Inject
    public ZoneRepository() {
    }

    @Override
    public void requestIntStringCallback(String userBid, final ZoneCallbacks.IntStringCallback callback) {
        SkeletonDI.getInstance().getFollowManager().addFans(userBid, true, new FollowResultListener() {
            @Override
            public void onSuccess(int code) {
                callback.onSuccess(code);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                callback.onError(errorMsg);
            }
        });
    }

    @Override
    public void requestIntCallback(String userBid, final ZoneCallbacks.IntCallback callback) {
        // Same call with false; the value the follow manager reports on success is passed on as a
        // follow count.
        SkeletonDI.getInstance().getFollowManager().addFans(userBid, false, new FollowResultListener() {

            @Override
            public void onSuccess(int followCount) {
                callback.onSuccess(followCount);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                callback.onError(errorMsg);
            }
        });
    }

    private boolean isEmptyOrNull(String result) {
        // A body of the literal text "null" is treated the same as an empty body.
        return TextUtils.isEmpty(result) || "null".equals(result);
    }

    @Override
    public void requestIdolFanPage(String url, final int page, final ZoneCallbacks.IdolFanPageCallback callback) {
        // The link is converted first, and the converted form is what gets logged and requested.
        url = HtmlPathConverter.toHtmlFileName(url);
        Logger2.logCallerMessage(url);
        NetClient.get(url, new TextResponseHandler() {
            @Override
            public void onResponse(String response) {
                Logger2.logCallerMessage("得到的内容-->" + response);
                boolean isSucc = true;
                // isSucc turns false only in the catch block, so a parse failure produces a single
                // generic onError, and the other branches report on their own.
                if (response != null && !"".equals(response)) {
                    try {
                        JSONObject mainJson = new JSONObject(response);
                        if (mainJson.getInt("code") == 0) {
                            ArrayList<ZoneIdolAndFanBean> beanList = new ArrayList<>();
                            // "data" is read as a string and parsed again, so the reply must hold
                            // a JSON array there; a missing key throws and ends in the generic
                            // error.
                            JSONArray rankJson = new JSONArray(mainJson.getString("data"));
                            if (rankJson != null && rankJson.length() > 0) {
                                for (int i = 0; i < rankJson.length(); i++) {
                                    // Only the first entry of page 1 asks for the large avatar;
                                    // for example, page 1 index 0 is true, while page 2 index 0 is
                                    // false.
                                    boolean isNeedBigAvatar = page == 1 && i == 0;

                                    ZoneIdolAndFanBean bean = ZoneIdolAndFanBean.getBeanByJson(rankJson.getString(i), isNeedBigAvatar);
                                    // Entries that fail to become a bean are skipped, so the list
                                    // can be shorter than the "total" passed next to it.
                                    if (bean != null) {
                                        beanList.add(bean);
                                    }
                                }
                            }
                            int totalSize = mainJson.getInt("total");
                            callback.onSuccess(totalSize, beanList);
                        } else {
                            // A non-zero code passes the server's own "msg" text; if that key is
                            // missing, getString throws and the generic message is sent instead.
                            callback.onError(mainJson.getString("msg"));
                            Logger2.logCallerMessage("不是code=0   code=" + mainJson.getInt("code"));
                        }
                    } catch (JSONException e) {
                        isSucc = false;
                        e.printStackTrace();
                        Logger2.logCallerMessage(" JSONException e " + response);
                    }
                } else {
                    callback.onError(mErrorMessage);
                }
                if (!isSucc) {
                    callback.onError(mErrorMessage);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                callback.onError(mErrorMessage);
            }
        });
    }

    @Override
    public void requestIdolList(final List<ZoneIdolAndFanBean> list, final ZoneCallbacks.IdolFanCallback callback) {
        // The query carries a URL-encoded JSON array holding the bid of each bean not yet
        // resolved. Example: two open beans with bids a and b give ["a","b"], which is encoded
        // before it is appended.
        String requestString = "";
        if (!list.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    // Beans already marked resolved are left out, so only unresolved beans are
                    // asked about again.
                    if (!list.get(i).isResetFanState()) {
                        jsonArray.put(list.get(i).getBid());
                    }
                }
                requestString = URLEncoder.encode(jsonArray.toString(), "utf-8");
                requestString = "http://api.videoapp.example/api/is_fans?" + "idolsBid=" + requestString;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        Logger2.logCallerMessage(requestString);
        NetClient.get(requestString, new TextResponseHandler() {
            @Override
            public void onResponse(String response) {
                Logger2.logCallerMessage("得到的内容-->" + response);
                boolean isSucc = true;
                if (response != null && !NumberFormatter.isEmpty((CharSequence) response)) {
                    try {
                        JSONObject mainJson = new JSONObject(response);
                        // The reply must have data.IdolRelation, an object keyed by bid; if either
                        // level is missing, the generic error is sent and the method returns
                        // early.
                        if (mainJson != null && mainJson.getInt("code") == 0) {
                            JSONObject dataJson = mainJson.optJSONObject("data");
                            if (dataJson == null) {
                                callback.onError(mErrorMessage);
                                return;
                            }
                            JSONObject IdolRelationJson = dataJson.optJSONObject("IdolRelation");
                            if (IdolRelationJson == null) {
                                callback.onError(mErrorMessage);
                                return;
                            }
                            for (int i = 0; i < list.size(); i++) {
                                // Only beans whose bid has an object entry are marked as idol and
                                // resolved; beans without an entry stay unresolved and are sent
                                // again on the next call.
                                if (!list.get(i).isResetFanState() && IdolRelationJson.optJSONObject(list.get(i).getBid()) != null) {
                                    list.get(i).setIdol(true);
                                    list.get(i).setResetFanState(true);
                                }
                            }

                            // The caller's list is returned after being changed in place.
                            callback.onSuccess(list);
                        } else {
                            callback.onError(mErrorMessage);
                        }
                    } catch (JSONException e) {
                        isSucc = false;
                        e.printStackTrace();
                        Logger2.logCallerMessage(" JSONException e " + response);
                    }
                } else {
                    callback.onError(mErrorMessage);
                }
                if (!isSucc) {
                    callback.onError(mErrorMessage);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                callback.onError(mErrorMessage);
            }
        });
    }

    /**
     * Builds the same encoded bid array as requestIdolList, but sends it to the fan relation
     * endpoint.
     */
    @Override
    public void requestFanList(final List<ZoneIdolAndFanBean> list, final ZoneCallbacks.IdolFanCallback callback) {
        String requestString = "";
        if (!list.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    if (!list.get(i).isResetFanState()) {
                        jsonArray.put(list.get(i).getBid());
                    }
                }
                requestString = URLEncoder.encode(jsonArray.toString(), "utf-8");
                requestString = "http://m.videoapp.example/mobile/apps/apps.php?module=relation&func=fans&data=" + requestString;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        Logger2.logCallerMessage(requestString);
        NetClient.get(requestString, new TextResponseHandler() {
            @Override
            public void onResponse(String resp) {
                Logger2.logCallerMessage("得到的内容-->" + resp);
                boolean isSucc = true;
                if (resp != null && !"".equals(resp)) {
                    try {
                        JSONObject mainJson = new JSONObject(resp);
                        if (mainJson.getInt("code") == 0) {
                            String dataString = mainJson.optString("data");
                            // "data" holds a JSON object as text, keyed by bid; a missing "data"
                            // gives an empty string, which fails to parse and ends in the generic
                            // error.
                            JSONObject dataJson = new JSONObject(dataString);
                            if (dataJson != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (!list.get(i).isResetFanState()) {
                                        // Unlike requestIdolList, every unresolved bean is
                                        // resolved here: a bid missing from the reply reads as
                                        // false through optBoolean.
                                        list.get(i).setIdol(dataJson.optBoolean(list.get(i).getBid()));
                                        list.get(i).setResetFanState(true);
                                    }
                                }
                            }
                            callback.onSuccess(list);
                        } else {
                            callback.onError(mErrorMessage);
                            Logger2.logCallerMessage("不是code=0   code=" + mainJson.getInt("code"));
                        }
                    } catch (JSONException e) {
                        isSucc = false;
                        e.printStackTrace();
                        Logger2.logCallerMessage(" JSONException e " + resp);
                    }
                } else {
                    callback.onError(mErrorMessage);
                }
                if (!isSucc) {
                    callback.onError(mErrorMessage);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                callback.onError(mErrorMessage);
            }
        });
    }

    @Override
    public void requestGiftTab(final int page, int scoreType, int type, final ZoneCallbacks.GiftTabCallback callback) {
        // The common parameters are extended with page, scoreType and type before the request is
        // sent.
        RequestParams params = NetClient.getCommonParams();
        params.put("page", page);
        params.put("scoreType", scoreType);
        params.put("type", type);
        String url = "http://www.videoapp.example/mobile/apps/apps.php?module=giftScore&func=scoreDetail";
        NetClient.get(url, params, new TextResponseHandler() {
            @Override
            public void onResponse(String s) {
                // The shared JSON parser builds a BaseEntity around a list of tab items; a
                // non-zero code, a parse error or a network failure all call onError with no
                // message.
                SkeletonDI.getInstance().getJsonParser().parse(s, new ParseCallback<BaseEntity<ArrayList<ZoneMineGiftTabDataInfo>>>() {
                    @Override
                    public void onSuccess(BaseEntity<ArrayList<ZoneMineGiftTabDataInfo>> response) {
                        if (response.code == 0) {
                            Logger2.logCallerMessage("wq" + s.length() + String.valueOf(response.data) + page);
                            callback.onSuccess(response.data);
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        callback.onError();
                    }
                });
            }

            @Override
            public void onFailure(int i, String s) {
                Logger2.logCallerMessage("" + s);
                callback.onError();
            }
        });
    }


    @Override
    public void requestGiftHome(String url, final ZoneCallbacks.GiftHomeCallback callback) {
        NetClient.get(url, new TextResponseHandler() {
            @Override
            public void onResponse(String resp) {
                // Only a reply with code 0 reaches the callback; an empty body, another code, a
                // JSON error or a network failure end without calling it.
                if (!TextUtils.isEmpty(resp)) {
                    try {
                        JSONObject object = new JSONObject(resp);
                        if (object.getInt("code") == 0) {
                            ZoneGiftHomeInfo homeInfo = ZoneGiftHomeInfo.getInfoFromJson(object.getString("data"));
                            callback.onSuccess(homeInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                Logger2.logCallerMessage("" + errorMsg);
            }
        });
    }

    @Override
    public void requestFlowerHome(final ZoneCallbacks.FlowerHomeCallback callback) {
        // The current user's bid is read when the request is built, so getUserInfo must already
        // return a user at that point.
        String url = "http://m.videoapp.example/mobile/apps/apps.php?module=flower&func=spaceIndex&bid=" + mAccountProvider.getUserInfo().bid;
        Logger2.logCallerMessage(url);
        NetClient.get(url, new TextResponseHandler() {
            @Override
            public void onResponse(String resp) {
                Logger2.logCallerMessage("得到的内容-->" + resp);
                boolean isSucc = true;
                // Here the try block also wraps the empty-body check, but the flow is the same: a
                // server msg for a non-zero code, and the generic text for empty bodies or bad
                // JSON.
                try {
                    if (resp != null && !"".equals(resp)) {
                        JSONObject mainJson = new JSONObject(resp);
                        if (mainJson.getInt("code") == 0) {
                            ZoneFlowerHomeBean bean = ZoneFlowerHomeBean.getBeanByJson(mainJson.optString("data"));
                            callback.onSuccess(bean);
                        } else {
                            callback.onError(mainJson.getString("msg"));
                            Logger2.logCallerMessage("不是code=0   code=" + mainJson.getInt("code"));
                        }
                    } else {
                        callback.onError(mErrorMessage);
                    }
                } catch (JSONException e) {
                    isSucc = false;
                    e.printStackTrace();
                    Logger2.logCallerMessage(" JSONException e ");
                }
                if (!isSucc) {
                    callback.onError(mErrorMessage);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                callback.onError(mErrorMessage);
            }
        });
    }


    @Override
    public void requestFlowerHistory(final int page, int pageSize, final ZoneCallbacks.FlowerHistoryCallback callback) {
        // page and pageSize go into the query as plain numbers, for example page=2&pageSize=20.
        String url = "http://m.videoapp.example/mobile/apps/apps.php?module=flower&func=exchangeLog&bid=" + mAccountProvider.getUserInfo().bid + "&page=" + page + "&pageSize=" + pageSize;
        Logger2.logCallerMessage(url);
        NetClient.get(url, new TextResponseHandler() {
            @Override
            public void onResponse(String resp) {
                Logger2.logCallerMessage("得到的内容-->" + resp);
                boolean isSucc = true;
                try {
                    if (resp != null && !"".equals(resp)) {
                        JSONObject mainJson = new JSONObject(resp);
                        if (mainJson.getInt("code") == 0) {
                            JSONArray rankJson = new JSONArray(mainJson.getString("data"));
                            ArrayList<ZoneFlowerHisBean> beanList = new ArrayList<>();
                            if (rankJson != null && rankJson.length() > 0) {
                                for (int i = 0; i < rankJson.length(); i++) {
                                    // Each array item is parsed separately, and items that give no
                                    // bean are skipped.
                                    ZoneFlowerHisBean bean = ZoneFlowerHisBean.getBeanByJson(rankJson.getString(i));
                                    if (bean != null) {
                                        beanList.add(bean);
                                    }
                                }
                            }
                            callback.onSuccess(beanList);
                        } else {
                            callback.onError(mainJson.getString("msg"));
                        }
                    } else {
                        callback.onError(mErrorMessage);
                    }
                } catch (JSONException e) {
                    isSucc = false;
                    e.printStackTrace();
                    Logger2.logCallerMessage(" JSONException e ");
                }
                if (!isSucc) {
                    callback.onError(mErrorMessage);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                callback.onError(mErrorMessage);
            }
        });

    }


    @Override
    public void requestZoneAction(final ZoneCallbacks.IntPairCallback callback) {
        String url = "http://m.videoapp.example/mobile/apps/apps.php?module=flower&func=exchange&bid=" + mAccountProvider.getUserInfo().bid;
        NetClient.get(url, new TextResponseHandler() {
            @Override
            public void onResponse(String resp) {
                if (!TextUtils.isEmpty(resp)) {
                    try {
                        JSONObject object = new JSONObject(resp);
                        // "audit" and "entryMoney" are read from the top level with no code check;
                        // if either is missing, getInt throws and the callback is not called.
                        callback.onSuccess(object.getInt("audit"), object.getInt("entryMoney"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                Logger2.logCallerMessage("" + errorMsg);
            }
        });
    }

    @Override
    public void requestNameAction(final ZoneCallbacks.StringResultCallback callback) {
        String url = "http://m.videoapp.example/mobile/apps/apps.php?module=space&func=money";
        Logger2.logCallerMessage(url);
        NetClient.get(url, new TextResponseHandler() {
            @Override
            public void onResponse(String resp) {
                Logger2.logCallerMessage("得到内容-->" + resp);
                if (!isEmptyOrNull(resp)) {
                    try {
                        JSONObject mainJson = new JSONObject(resp);
                        // optInt falls back to -1, so a reply without a "code" counts as failure;
                        // success passes "money", or an empty string if it is missing. Failures
                        // are only logged.
                        if (mainJson != null && mainJson.optInt("code", -1) == 0) {
                            callback.onSuccess(mainJson.optString("money", ""));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        });
    }

    @Override
    public void requestMineInfo(final ZoneCallbacks.MineInfoCallback callback) {
        String url = "http://m.videoapp.example/mobile/apps/apps.php?module=space&func=zhw&os=1";
        url = HtmlPathConverter.toHtmlFileName(url);
        Logger2.logCallerMessage(url);

        NetClient.get(url, new TextResponseHandler() {
            @Override
            public void onResponse(String resp) {
                Logger2.logCallerMessage("得到的内容-->" + resp);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
            }
        });
    }

    @Override
    public void requestSimpleAction(String action, final ZoneCallbacks.SimpleActionCallback callback) {
        Logger2.info("zonelog", "ZoneMineActivity.getSwitchs channel name == " + action);
        // Sends the app version code and the given action as "chal" along with the common
        // parameters.
        RequestParams params = NetClient.getCommonParams();
        params.put("version", BuildConfigHolder.INSTANCE.getVersionCode());
        params.put("chal", action);
        String url = "http://www.videoapp.example/mobile/apps/apps.php?module=common&func=getGameCenterControl";
        NetClient.get(url, params, new TextResponseHandler() {
            @Override
            public void onResponse(String s) {
                SkeletonDI.getInstance().getJsonParser().parse(s, new ParseCallback<GameCenterSwitchBean>() {
                    @Override
                    public void onSuccess(GameCenterSwitchBean response) {
                        // status is passed on only when both the parsed bean and its data are
                        // present; parse errors are ignored, and a network failure passes its
                        // status code to onError.
                        if (null != response && null != response.data) {
                            callback.onSuccess(response.data.status);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                    }
                });
            }

            @Override
            public void onFailure(int i, String s) {
                callback.onError(i);
                Logger2.info("zonelog", "ZoneMineActivity.onFailure get game center switch fail " + i + " " + s);
            }
        });
    }
}
