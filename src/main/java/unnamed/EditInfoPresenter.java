/*
 * Backs an edit-profile screen. It loads the province and city picker lists, fetches the editable
 * profile, and sends single-field updates (gender, birthday, an arbitrary key and value, city) to
 * the server, reporting each outcome to the view. Results come from a repository, either as Rx
 * streams subscribed here or through ResultCallback7 callbacks, and every subscription is passed
 * to addDisposable. locate chains into saveLocation: each location the location helper emits is
 * sent at once as the user's new city.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import android.app.Activity;
import android.content.Context;

import com.privetix.skeleton.modules.app.entity.LocationEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.usercenter.mine.entity.SocialEditInfoEntity;
import com.privetix.usercenter.R;
import com.privetix.usercenter.mine.domain.entity.ProvinceCityEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class EditInfoPresenter extends BasePresenter2<SocialEditView2> {

    /**
     * Fallback text shown when the profile request fails with an exception rather than with an
     * error code.
     */
    private String serverBusyMsg = "服务器开小差了，刷新再试一下吧";
    /**
     * Province names in picker order. cities.get(i) holds the city names of provinces.get(i), so
     * the two lists must keep the same length and order.
     */
    public List<String> provinces = new ArrayList<>();
    public List<List<String>> cities = new ArrayList<>();
    private UserCenterRepository2 api;

    public EditInfoPresenter() {
        this.api = new UserCenterRepository2(SkeletonDI.getInstance().getAppContext(),
                SkeletonDI.getInstance().getHttpClient());
    }

    @Deprecated
    public void loadProvinceCityData(Context context) {
        // The cache is used only when both cached JSON strings are present. If either is missing,
        // both lists are rebuilt from the bundled asset and written back, so a cache holding only
        // one key leads to a full rebuild.
        String proSp = SkeletonDI.getInstance().getPreferences().get("sp_key_province_data_list", "");
        String citySp = SkeletonDI.getInstance().getPreferences().get("sp_key_city_data_list", "");
        if (NumberFormatter.isEmpty(proSp) || NumberFormatter.isEmpty(citySp)) {
            // Cleared first so that a repeated call rebuilds the lists instead of adding duplicate
            // entries.
            provinces.clear();
            cities.clear();
            ArrayList<ProvinceCityEntity> list = parseProvinceList(FileUtils2.readAssetAsString(context, "province.json"));
            for (ProvinceCityEntity entity : list) {
                provinces.add(entity.getName());
            }
            // Builds one city list per province, in the same index order as provinces, copying
            // each entity's cities into a new ArrayList.
            for (int i = 0; i < list.size(); i++) {
                ArrayList<String> option2Items = new ArrayList<>();
                option2Items.addAll(list.get(i).getCity());
                cities.add(option2Items);
            }
            proSp = SkeletonDI.getInstance().getJsonParser().toJson(provinces);
            citySp = SkeletonDI.getInstance().getJsonParser().toJson(cities);
            SkeletonDI.getInstance().getPreferences().put("sp_key_province_data_list", proSp);
            SkeletonDI.getInstance().getPreferences().put("sp_key_city_data_list", citySp);
        } else {
            // On a cache hit the list instances are replaced outright. Any reference a caller kept
            // to the previous provinces or cities lists no longer reflects the presenter's data.
            provinces = SkeletonDI.getInstance().getJsonParser().fromJson(proSp, new TypeReference<List<String>>(){});
            cities = SkeletonDI.getInstance().getJsonParser().fromJson(citySp, new TypeReference<List<List<String>>>(){});
        }
    }

    @Deprecated
    private ArrayList<ProvinceCityEntity> parseProvinceList(String jsonContent) {
        ArrayList<ProvinceCityEntity> provinceList = new ArrayList<>();
        // Any parse failure is printed and swallowed, and entries parsed before it are kept. A
        // malformed asset can therefore give a partial or empty list, and so partial or empty
        // picker lists.
        try {
            JSONArray ja = new JSONArray(jsonContent);
            for (int i = 0; i < ja.length(); i++) {
                // Each array element is turned back into a string and mapped to ProvinceCityEntity
                // by the shared JSON parser.
                ProvinceCityEntity entity = SkeletonDI.getInstance().getJsonParser().fromJson(ja.optJSONObject(i).toString(),ProvinceCityEntity.class);
                provinceList.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provinceList;
    }

    public void locate(Activity fragmentActivity) {
        // A location failure shows the same locate-failure message that saveLocation shows when
        // the city upload fails.
        Disposable subscribe = SkeletonDI.getInstance().getAppModule().getLocationHelper().observeLocation(fragmentActivity)
                .subscribe(this::saveLocation, throwable->{
                    view.showMessage(view.getString(R.string.activity_edit_info_locate_fail));
                    throwable.printStackTrace();
                });
        addDisposable(new DisposableWrapper(subscribe));
    }

    public void loadEditInfo(boolean isDeleteSuccess) {
        Disposable subscribe = api.getUserInfo().subscribe(apiResponse -> {
            // Code 0 means success, and data is deserialized from JSON into the edit entity. Any
            // other code shows the server's msg text. isDeleteSuccess is passed to the view
            // unchanged.
            if (apiResponse.code == 0) {
                SocialEditInfoEntity data = SkeletonDI.getInstance().getJsonParser().fromJson(apiResponse.data, SocialEditInfoEntity.class);
                view.showSocialEditInfo(data, isDeleteSuccess);
            } else {
                view.showSuccessMessage(apiResponse.msg);
            }

        }, throwable -> {
            view.showSuccessMessage(serverBusyMsg);
        });
        addDisposable(new DisposableWrapper(subscribe));
    }

    /**
     * Sends active as a gender update. On success it shows the returned user info and sets a
     * preference flag that marks the mine page for refresh.
     */
    public void loadUserInfo(int active) {
        addDisposable(api.updateGender(active, new ResultCallback7<BaseUserInfo>() {
            @Override
            public void onSuccess(BaseUserInfo data) {
                view.showUserInfo(data);
                SkeletonDI.getInstance().getPreferences().put("zone_mine_page_refresh_key", true);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showHint(errorMsg);
            }
        }));
    }

    /**
     * Sends birthday to updateBirthday. Unlike the gender update, no page-refresh flag is set
     * here.
     */
    public void loadUserInfoById(long birthday) {
        addDisposable(api.updateBirthday(birthday, new ResultCallback7<BaseUserInfo>() {
            @Override
            public void onSuccess(BaseUserInfo data) {
                view.showUserInfo(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showHint(errorMsg);
            }
        }));
    }

    @Deprecated
    public void loadUserInfoByKey(String key, String value) {
        addDisposable(api.queryUserInfoByKey(key, value, new ResultCallback7<BaseUserInfo>() {
            @Override
            public void onSuccess(BaseUserInfo data) {
                view.showUserInfo(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showHint(errorMsg);
            }
        }));
    }

    /**
     * A response code of 0 means the city was saved, and the entity's city name is then passed to
     * the view.
     */
    public void saveLocation(LocationEntity locationEntity) {
        Disposable subscribe = api.updateUserCity(locationEntity).subscribe(s -> {
            if (s.code == 0) {
                view.showErrorMessage(locationEntity.getCity());
            } else {
                view.showMessage(s.msg);
            }
        }, throwable -> {
            throwable.printStackTrace();
            view.showMessage(view.getString(R.string.activity_edit_info_locate_fail));
        });
        addDisposable(new DisposableWrapper(subscribe));
    }
}
