/*
 * Loads a person's profile through PersonApi and reduces it for display. Only the first four blogs
 * are kept, services are filtered by whether the profile belongs to the signed-in account, and the
 * first service is preselected. The request is registered with addDisposable, and its callbacks
 * write the public fields before handing personInfo to the view.
 */
package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonInfoEntity;
import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonServiceEntity;

import java.util.ArrayList;
import java.util.List;

public class ZonePersonPresenter2 extends BasePresenter2<ZonePersonInfoView> {
    private boolean isSelf = false;
    public ZonePersonInfoEntity personInfo;

    public List<ZonePersonServiceEntity> services = new ArrayList<>();
    public List<DynamicEntity> blogs = new ArrayList<>();

    private PersonApi repository = new PersonApi(AppServices.getInstance().getContext(), AppServices.getInstance().getHttpClient());

    public void loadPersonInfo(final String hisBid) {
        // With no network, no request is made, and only the network error is shown.
        if (!NetworkUtils2.isNetworkAvailable(AppServices.getInstance().getContext())) {
            view.showNetworkError(true);
        } else {
            // The loading state appears only before a profile with user info has been received, so
            // a reload keeps the shown profile on screen.
            if (personInfo == null || personInfo.getUserInfo() == null) {
                view.showLoading(true);
            }

            addDisposable(repository.getPersonInfo(hisBid, new ResultCallback7() {
                @Override
                public void onSuccess(Object data) {
                    buildData((ZonePersonInfoEntity)data);
                }

                public void buildData(ZonePersonInfoEntity personInfoEntity) {
                    if (personInfoEntity != null && personInfoEntity.getUserInfo() != null) {
                        blogs.clear();
                        // At most four blogs are kept. A list of 3 is copied whole, a list of 7
                        // keeps indexes 0 to 3, and a null list leaves blogs empty.
                        if (personInfoEntity.blogData != null && personInfoEntity.blogData.size() <= 4) {
                            blogs.addAll(personInfoEntity.blogData);
                        } else if (personInfoEntity.blogData != null && personInfoEntity.blogData.size() > 4) {
                            for (int i = 0; i < 4; i++) {
                                blogs.add(personInfoEntity.blogData.get(i));
                            }
                        }

                        services.clear();
                        // The profile is the user's own when the bid in its user info equals the
                        // account's bid. That decides the service filter below.
                        isSelf = personInfoEntity.getUserInfo().bid.equals(AppServices.getInstance().getAccountManager().getBid());
                        if (personInfoEntity.service != null) {
                            for (ZonePersonServiceEntity service : personInfoEntity.service) {
                                if (isSelf) {
                                    services.add(service);
                                } else {
                                    // On someone else's profile, services whose category has an
                                    // acceptStatus of 0 are left out. On the user's own profile,
                                    // every service is kept.
                                    if (service.hunterCategory.acceptStatus != 0) {
                                        services.add(service);
                                    }
                                }
                            }
                        }

                        if (!services.isEmpty()) {
                            // The first service kept is marked selected. Other entries keep
                            // whatever isSelected value they arrived with.
                            services.get(0).isSelected = true;
                        }

                        // personInfo is replaced only on a usable reply. A reply without user info
                        // leaves the previous profile and lists unchanged and shows the same error
                        // code as the offline case.
                        personInfo = personInfoEntity;
                        view.setPersonInfo(personInfo);
                        view.showLoading(false);
                    } else {
                        view.showError(true, -100002);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    if (view != null) {
                        // The server error code is passed to the view. A null view is skipped.
                        view.showError(true, code);
                    }
                }
            }));
        }
    }
}
