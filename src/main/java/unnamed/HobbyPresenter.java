/*
 * Loads game categories for a hobby picker and appends a local "其他" entry with id 0. It turns the
 * chosen entries into a comma-separated id string and uploads sex together with those ids. The
 * repository is fetched in attachView, so attachView must run before loadCategories or
 * uploadHobby.
 */
package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity;
import com.privetix.splashlibrary.entity.SelectHobbyCacheBean;

import java.util.ArrayList;
import java.util.List;

public class HobbyPresenter extends BasePresenter2<HobbyView> {

    /**
     * Kept across loads and read by getSelectedIds; each entry's selected flag decides whether its
     * id is included.
     */
    private ArrayList<HunterSystemCategoryEntity> categories = new ArrayList<HunterSystemCategoryEntity>();
    private FocusRepository repository;

    @Override
    public void attachView(LifecycleDispatcher sub, HobbyView hobbyView) {
        super.attachView(sub, hobbyView);

        repository = FocusRepository.getInstance();
    }


    public void loadCategories() {
        this.view.setLoading(true);
        this.repository.loadCategories(new ResultCallback7<List<HunterSystemCategoryEntity>>() {
            @Override
            public void onFailure(int i, String s) {
                view.showMessage(i + "");
            }

            @Override
            public void onSuccess(List<HunterSystemCategoryEntity> baseEntity) {
                // A null or empty result shows "0" as the message. Otherwise the list is replaced
                // rather than extended, so repeated loads do not duplicate entries.
                if (baseEntity != null && baseEntity.size() > 0) {
                    categories.clear();
                    categories.addAll(baseEntity);

                    // The local entry always comes after the server entries, and its id 0 appears
                    // in the selected ids when it is chosen.
                    HunterSystemCategoryEntity other = new HunterSystemCategoryEntity();
                    other.id = 0;
                    other.categoryName = "其他";
                    categories.add(other);

                    if (categories.size() <= 0) {
                        view.showMessage("0");
                    } else {
                        view.setLoading(false);
                        view.showCategories(categories);
                    }
                } else {
                    view.showMessage("0");
                }
            }
        });
    }

    public String getSelectedIds() {
        if (categories == null ||categories.size() <= 0) {
            return "";
        }

        // Joins the selected ids with commas and drops the trailing one: selected ids 3, 7 and 0
        // give "3,7,0", and no selection gives an empty string.
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).selected) {
                ids.append(categories.get(i).id).append(",");
            }
        }

        if (ids.length() > 0) {
            ids.replace(ids.length() - 1, ids.length(), "");
        }

        return ids.toString();
    }

    /**
     * 上传性别和游戏爱好
     */
    public void uploadHobby(final int sex, final String categoryId) {
        repository.saveUserLike(sex,categoryId,new ResultCallback7<Object>() {
            @Override
            public void onFailure(int code, String s) {
                Logger2.info("hobby_upload", "SelectHobbyFragmentPresenter.onFailure upload hobby error " + code + " : " + s);
                SelectHobbyCacheBean selectHobbyCacheBean = new SelectHobbyCacheBean();
                selectHobbyCacheBean.sex = sex;
                selectHobbyCacheBean.categoryId = categoryId;
                SelectHobbyCache.save(selectHobbyCacheBean);
            }

            @Override
            public void onSuccess(Object o) {
                // Only a successful upload updates the account's cached gender. A failure leaves
                // the gender unchanged and saves sex and ids to SelectHobbyCache instead.
                SkeletonDI.getInstance().getAccountManager().getUserInfo().gender = sex;
                Logger2.info("hobby_upload", "SelectHobbyFragmentPresenter.onSuccess upload hobby success");
            }
        });

    }

}
