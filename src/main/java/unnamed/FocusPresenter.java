/*
 * Loads the list of games a user can follow and saves the chosen follows through FocusRepository,
 * turning each outcome into a FocusView call. Responses with code 0 or 1 count as success. A null
 * response or null data is reported as error -100002, and any other code is passed through. Each
 * request's Cancelable is handed to addCancelable. Both requests check connectivity first and skip
 * the network when offline.
 */
package unnamed;

import com.privetix.skeleton.modules.tools.jumpmethods.entity.BaseEntity;
import com.privetix.splashlibrary.entity.FocusGameBean;

import java.util.ArrayList;
import java.util.List;

public class FocusPresenter extends BasePresenter2<FocusView> {

    private FocusRepository repository;

    public FocusPresenter() {
        repository = FocusRepository.getInstance(SkeletonDI.getInstance().getAppContext());
    }

    /**
     * Fills the list with three blank entries followed by one loading entry, four items in all,
     * for display while real data is unavailable.
     */
    public void showPlaceholders() {
        ArrayList<FocusGameBean> data = new ArrayList<>();
        for (int index = 0; index < 3; index++) {
            FocusGameBean bean = new FocusGameBean();
            bean.isBlank = true;
            data.add(bean);
        }
        FocusGameBean loadingBean = new FocusGameBean();
        loadingBean.isLoading = true;
        data.add(loadingBean);
        view.showFocusGames(data);
    }

    /**
     * Each selectedGames entry has the form gameId-appId, for example "12-34". Entries that split
     * into fewer than two parts are skipped, and parts after the second are ignored. Matching
     * beans are marked isSelected before the list is shown.
     */
    public void loadSelectedGames(List<String> selectedGames) {
        if (!NetworkUtils2.isConnected(SkeletonDI.getInstance().getAppContext())) {
            view.showEmpty();
            return;
        }
        addCancelable(repository.loadFocusGames(new ResultCallback7<BaseEntity<List<FocusGameBean>>>() {
            @Override
            public void onSuccess(BaseEntity<List<FocusGameBean>> t) {
                if (t == null) {
                    view.showLoadError(-100002);
                } else {
                    if (t.getCode() == 0 || t.code == 1) {
                        if (t.data == null) {
                            view.showLoadError(-100002);
                        } else {
                            if (selectedGames != null) {
                                for (FocusGameBean bean : t.getData()) {
                                    for (String selectedGame : selectedGames) {
                                        String[] gameInfo = selectedGame.split("-");
                                        if (gameInfo.length < 2) { continue; }
                                        if (bean.gameId.equals(gameInfo[0]) &&
                                                bean.appId.equals(gameInfo[1])) {
                                            bean.isSelected = true;
                                            // Stops at the first matching entry for this bean; the
                                            // outer loop then moves to the next bean.
                                            break;
                                        }
                                    }
                                }
                            }
                            // Shows the server's list whether or not selectedGames was null; only
                            // the isSelected marks depend on it.
                            view.showFocusGames(t.getData());
                        }
                    } else {
                        view.showLoadError(t.getCode());
                    }
                }
            }
            @Override
            public void onFailure(int i, String s) {
                view.showLoadError(i);
            }
        }));
    }

    public void followGames(List<FocusGameBean> selectedGames) {
        // An empty selection counts as success at once, with no request and no connectivity check.
        if (selectedGames.size() <= 0) {
            view.showFollowSuccess();
        } else {
            if (!NetworkUtils2.isConnected(SkeletonDI.getInstance().getAppContext())) {
                // The message means the follow failed and asks the user to retry.
                view.showMessage("关注失败，请重试");
                return;
            }
            addCancelable(repository.saveFocusGames(selectedGames, new ResultCallback7<BaseEntity<List<String>>>() {
                @Override
                public void onSuccess(BaseEntity<List<String>> t) {
                    if (t == null) {
                        view.showFollowError(-100002);
                    } else {
                        if (t.code == 0 || t.code == 1) {
                            if (t.data == null) {
                                view.showFollowError(-100002);
                            } else {
                                // On success the view receives the returned list of strings.
                                view.showNames(t.data);
                            }
                        } else {
                            view.showFollowError(t.code);
                        }
                    }
                }
                @Override
                public void onFailure(int i, String s) {
                    // Network failures show the generic retry message rather than the error code
                    // that showLoadError-style handling would use.
                    view.showMessage("关注失败，请重试");
                }
            }));
        }
    }
}
