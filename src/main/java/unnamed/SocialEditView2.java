/*
 * View contract for showing user info and social edit info with an enabled flag, four kinds of
 * message text, and looking up a string resource by id.
 */
package unnamed;

import android.support.annotation.StringRes;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.usercenter.mine.entity.SocialEditInfoEntity;

public interface SocialEditView2 extends BaseView {

    void showUserInfo(BaseUserInfo userInfo);

    void showSocialEditInfo(SocialEditInfoEntity editInfoBean, boolean enabled);

    void showMessage(String message);

    void showErrorMessage(String message);

    void showSuccessMessage(String message);

    void showHint(String message);

    String getString(@StringRes int resId);

}
