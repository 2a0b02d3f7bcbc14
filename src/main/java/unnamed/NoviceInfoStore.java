/*
 * Stores a novice's guide choices as JSON in a dedicated preference file and uploads them once per
 * account. uploadNoviceInfo reloads the stored entity, sends it only when the logged-in bid
 * matches and it is not yet marked uploaded, and on a zero response code saves it back with the
 * uploaded flag set. Later calls then skip the upload.
 */
package unnamed;

import android.content.Context;

import com.privetix.usercenter.userstates.entity.NoviceUploadEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class NoviceInfoStore {
    private static final String NOVICE_RECORD_NAME = "novice_info_record";
    private static final String NOVICE_INFO_KEY = "key_sp_novice_info";


    public static void saveNoviceInfo(Context context, NoviceUploadEntity novice) {
        // The whole entity is serialized with the shared JSON converter, so the stored form
        // follows the entity's fields.
        String json = SkeletonDI.getInstance().json().toJson(novice);
        ZonePreferenceUtils.putPreferenceInFile(context, NOVICE_INFO_KEY, json, NOVICE_RECORD_NAME);
    }

    public static NoviceUploadEntity loadNoviceInfo(Context context) {
        // A missing entry reads as "{}", so fromJson gets an empty object rather than an empty
        // string.
        String json = ZonePreferenceUtils.getPreferenceFromFile(context, NOVICE_INFO_KEY, "{}", NOVICE_RECORD_NAME);
        return SkeletonDI.getInstance().json().fromJson(json, NoviceUploadEntity.class);
    }

    /**
     * Builds the game payload as {"alreadyPlay":…, "alsoPlay":{"pc":…, "mobile":…}}. A null entity
     * gives "". A JSONException leaves whatever keys were already added.
     */
    private static String serializeNoviceInfo(NoviceUploadEntity noviceInfo) {
        String jsonStr = "";
        if (noviceInfo != null) {
            JSONObject noviceJson = new JSONObject();
            JSONObject gameJson = new JSONObject();
            try {
                noviceJson.put("alreadyPlay", noviceInfo.getExistGames());
                gameJson.put("pc", noviceInfo.getPcGames());
                gameJson.put("mobile", noviceInfo.getMobileGames());
                noviceJson.put("alsoPlay", gameJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonStr = noviceJson.toString();
        }
        return jsonStr;
    }

    public static void clearNoviceInfo(Context context) {
        ZonePreferenceUtils.removePreferenceFromFile(context, NOVICE_INFO_KEY, NOVICE_RECORD_NAME);
    }

    public static void uploadNoviceInfo(final Context context) {
        // The entity is loaded before the login check; when nobody is logged in, nothing is sent.
        final NoviceUploadEntity noviceInfo = loadNoviceInfo(context);
        if (!SkeletonDI.getInstance().account().isLoggedIn()) {
            return;
        }
        if (noviceInfo != null) {
            // The account bid is the receiver of equals, so the logged-in account's bid must be
            // non-null.
            boolean isSameBid = SkeletonDI.getInstance().account().getBid().equals(noviceInfo.getBid());
            if (isSameBid && !noviceInfo.isUploaded()) {
                RequestParams params = NetClient.getCommonParams();
                // Exactly "boy" maps to "1"; any other value, including null, maps to "2".
                params.put("gender", "boy".equals(noviceInfo.getGender()) ? "1" : "2");
                params.put("bid", noviceInfo.getBid());
                params.put("game", serializeNoviceInfo(noviceInfo));
                params.put("tag", noviceInfo.getTags());
                String url = "http://www.portal.example/mobile/apps/apps.php?module=appGuide&func=addLog";
                NetClient.get(url, params, new JsonHttpCallback() {
                    @Override
                    public void onJson(JSONObject response) {
                        // Only a zero code marks the entity uploaded and saves it. Failures are
                        // ignored, so the next call tries again.
                        if (response.optInt("code") == 0) {
                            noviceInfo.setUploaded(true);
                            Logger2.logCallerMessage("storeNoviceInfo-->" + SkeletonDI.getInstance().json().toJson(noviceInfo));
                            NoviceInfoStore.saveNoviceInfo(context, noviceInfo);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                    }
                });
            }
        }

    }


}
