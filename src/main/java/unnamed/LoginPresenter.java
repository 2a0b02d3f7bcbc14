/*
 * Logs in a user by bid for a SingleStringView, which receives every outcome as a single text
 * through onResult. login checks the bid, calls loginByBid and, on success, exits the previous
 * login, builds a BaseUserInfo from the first userData entry, stores it in user state and runs the
 * LoginManager2 success handling. Only then does loadUserInfo fetch a token for the same bid,
 * store it, post a UserInfoHolder event and request user info. The repository is built from the
 * SkeletonDI singleton in the constructor, while the passed context goes to LoginManager2.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity;
import com.privetix.skeleton.modules.usercenter.login.entity.UserDataEntity;
import com.privetix.skeleton.modules.usercenter.login.entity.UserLoginEntity;

public class LoginPresenter extends BasePresenter2<SingleStringView>  {


    private Context context;

    private UserCenterRepository2 loginService = null;

    public LoginPresenter(Context context) {
        this.context = context;
        loginService = new UserCenterRepository2(SkeletonDI.getInstance().getAppContext(),
                SkeletonDI.getInstance().getRequestClient());
    }

    public void login(String bid) {
        // A null or empty bid only yields a prompt; no request is sent.
        if (TextUtils.isEmpty(bid)) {
            view.onResult("请输入bid");
            return;
        }
        loginService.loginByBid(bid, new ResultCallback7<UserLoginEntity>() {
            @Override
            public void onSuccess(UserLoginEntity userLoginEntity) {
                handleLoginResult(userLoginEntity);
            }

            public void handleLoginResult(UserLoginEntity userLoginEntity) {
                // A missing or empty userData list ends the flow silently: the view gets no result
                // and exitLogin is not called.
                if (userLoginEntity == null || userLoginEntity.userData == null || userLoginEntity.userData.isEmpty()) {
                    return;
                }
                // exitLogin is called before the new user info is stored and before
                // handleLoginSuccess runs.
                LoginManager2.exitLogin(context, false);

                UserDataEntity userDataEntity = userLoginEntity.userData.get(0);
                // Portrait sizes are copied into a new entity; with no portraits an empty
                // PortraitsEntity is passed on instead of null.
                PortraitsEntity portraitsEntity = new PortraitsEntity();
                if (userLoginEntity.userData.get(0).portraits != null) {
                    portraitsEntity.normal_40 = userLoginEntity.userData.get(0).portraits.normal_40;
                    portraitsEntity.normal_80 = userLoginEntity.userData.get(0).portraits.normal_80;
                    portraitsEntity.normal_140 = userLoginEntity.userData.get(0).portraits.normal_140;
                    portraitsEntity.normal_500 = userLoginEntity.userData.get(0).portraits.normal_500;
                }
                // Arguments are positional and must keep the constructor's parameter order; all
                // values come from the first userData entry.
                BaseUserInfo userResult = new BaseUserInfo(userDataEntity.id
                        , userDataEntity.bid
                        , userDataEntity.nickname
                        , portraitsEntity
                        , userDataEntity.gender
                        , userDataEntity.status
                        , userDataEntity.province
                        , userDataEntity.city
                        , userDataEntity.birthday
                        , userDataEntity.createTime
                        , userDataEntity.fansNum
                        , userDataEntity.idolNum
                        , userDataEntity.collectNum
                        , userDataEntity.isHunter
                        , userDataEntity.isCertification
                        , userDataEntity.isFaceAuth
                        , userDataEntity.isChooseLike
                        , userDataEntity.accountType
                        , userDataEntity.bidFormat
                        , userDataEntity.isBindMobile);
                SkeletonDI.getInstance().getUserState().setUserInfo(userResult);
                // Reads the user info back from user state rather than passing userResult
                // directly.
                LoginManager2.handleLoginSuccess(context, false, "token", SkeletonDI.getInstance().getUserState().getUserInfo(), "", true);
                // The token fetch runs only after a successful login that carried user data.
                loadUserInfo(bid);
            }

            @Override
            public void onError(int i, String s) {
                view.onResult(s);
            }
        });
    }


    private void loadUserInfo(String bid) {
        loginService.getTestImToken(bid, new ResultCallback7<UserLoginEntity>() {
            @Override
            public void onSuccess(UserLoginEntity userLoginEntity) {
                handleUserInfo(userLoginEntity);
            }

            public void handleUserInfo(UserLoginEntity userLoginEntity) {
                SkeletonDI.getInstance().getUserState().setToken(userLoginEntity.itk);
                EventBusHelper.post(new UserInfoHolder("", "success", "", "", 8));
                // User info is requested without waiting: the result is discarded and errors are
                // only printed.
                loginService
                        .getUserInfo()
                        .toObservable()
                        .subscribe(result -> {

                        }, Throwable::printStackTrace);
                // Sent right after the request above is started, not when it completes.
                view.onResult("登陆成功 " + bid);
            }

            @Override
            public void onError(int i, String s) {
                // A token failure reports the server message; the user info stored by login is
                // left in place.
                view.onResult(s);
            }
        });
    }

}
