/*
 * Drives a hunter tag editor. It fetches the user's tags, theme tags and category options, and
 * sends tag saves, deletions, additions and re-audit requests through the repository. Each request
 * has its own ResultCallback7 and is passed to addDisposable. The save calls receive a raw
 * JSONObject: code 0 counts as success, and any other code is a failure whose msg text goes to the
 * view. The presenter keeps no state between calls; every result goes straight to the view.
 */
package unnamed;

import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryConfigInfoEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.CustomHunterTagEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.HunterThemeTagEntity;
import com.privetix.usercenter.mine.domain.entity.HunterTagsEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HunterTagsPresenter extends BasePresenter2<HunterThemeView> {

    private UserCenterRepository2 api;

    public HunterTagsPresenter() {
        this.api = new UserCenterRepository2(SkeletonDI.getInstance().getApplication(),
                SkeletonDI.getInstance().getHttpClient());
    }

    public void loadHunterTags() {
        // Tags are fetched for the user id held in the current session.
        addDisposable(api.getMyTags(SkeletonDI.getInstance().getUserSession().getBid(),
                new ResultCallback7<HunterTagsEntity>() {
                    @Override
                    public void onSuccess(HunterTagsEntity response) {
                        view.showHunterTags(response);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        view.showTip(msg);
                    }
                }));
    }

    public void loadTagInfo(String category) {
        // category is sent to saveMyTags. The callback gets raw JSON instead of a parsed entity,
        // so the reply is judged by its code field.
        addDisposable(api.saveMyTags(category, new ResultCallback7<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // optInt returns 0 when the field is missing, so a reply without a code field is
                // treated as success.
                int code = response.optInt("code");
                String msg = response.optString("msg");
                if (code == 0) {
                    view.showLoading();
                } else {
                    view.showText(msg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showText(errorMsg);
            }
        }));
    }

    public void loadCategoryConfig(String category) {
        addDisposable(api.getOptionsByConfig(category, new ResultCallback7<List<HomePageCategoryConfigInfoEntity>>() {
            @Override
            public void onSuccess(List<HomePageCategoryConfigInfoEntity> data) {
                // Only the first config entry is used; an empty list is reported to the user.
                if (data == null || data.isEmpty()) {
                    view.showTip("暂无可用配置");
                    return;
                }
                view.showCategoryConfig(data.get(0));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showTip(errorMsg);
            }
        }));
    }

    /**
     * Builds a JSON object with one entry, keyed by selectedCatIds and holding the catIds array.
     * For example, key "a" with [1,2] becomes {"a":[1,2]}, which is sent as a string along with
     * the theme index and the original tag count.
     */
    public void saveTagArray(int themeIndex, int originTagCount, String selectedCatIds, JSONArray catIds) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(selectedCatIds, catIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addDisposable(api.applyReAudit(themeIndex, originTagCount, obj.toString(), new ResultCallback7<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                int code = response.optInt("code");
                String msg = response.optString("msg");
                if (code == 0) {
                    view.showLoading();
                } else {
                    view.showText(msg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showText(errorMsg);
            }
        }));
    }

    public void loadThemeTag(int themeIndex) {
        addDisposable(api.getMyThemeTags(themeIndex, new ResultCallback7<HunterThemeTagEntity>() {
            @Override
            public void onSuccess(HunterThemeTagEntity data) {
                view.showThemeTag(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showTip(errorMsg);
            }
        }));
    }

    public void saveTag(int themeIndex, String desc) {
        // Same code and msg check as loadTagInfo: code 0 counts as success, and anything else
        // passes msg to the view.
        addDisposable(api.saveMyThemeTags(themeIndex, desc, new ResultCallback7<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                int code = response.optInt("code");
                String msg = response.optString("msg");
                if (code == 0) {
                    view.showLoading();
                } else {
                    view.showText(msg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showText(errorMsg);
            }
        }));
    }

    /**
     * Deletes the tag with the given id. themeIndex is not sent; it is only handed back to the
     * view in both outcomes.
     */
    public void loadTagDetail(int themeIndex, String id) {
        addDisposable(api.deleteMyTag(id, new ResultCallback7<String>() {
            @Override
            public void onSuccess(String data) {
                view.setThemeIndex(themeIndex);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showStepError(themeIndex, errorMsg);
            }
        }));
    }

    public void loadCustomTag(String tagStr) {
        addDisposable(api.addMyTag(tagStr, new ResultCallback7<CustomHunterTagEntity>() {
            @Override
            public void onSuccess(CustomHunterTagEntity data) {
                // A null reply is replaced by a new entity marked with isApply 1. A missing
                // hunterTag is filled with a custom tag built from tagStr and the session's bid.
                // Either way the view receives an entity with a non-null hunter tag.
                if (data == null) {
                    data = new CustomHunterTagEntity();
                    data.setIsApply(1);
                }
                if (data.getHunterTag() == null) {
                    CustomHunterTagEntity.CustomTagEntity customTagEntity = new CustomHunterTagEntity.CustomTagEntity();
                    customTagEntity.setIsCustom(1);
                    customTagEntity.setTag(tagStr);
                    customTagEntity.setBid(SkeletonDI.getInstance().getUserSession().getBid());
                    data.setHunterTag(customTagEntity);
                }
                view.showCustomTag(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showWarning(errorMsg);
            }
        }));
    }
}
