/*
 * View contract for a settings screen: loading, saving and retry states, an error with its result
 * code and message, a settings entity, toasts, and the nickname, signature, intro and location
 * values shown one at a time.
 */
package unnamed;

import com.privetix.skeleton.modules.usercenter.person.entity.HunterSettingEntity;

public interface HunterSettingView extends BaseView {
    void showLoading();

    void showErrorMessage(int resultCode, String msg);

    void showSettings(HunterSettingEntity entity);

    void showToast(String msg);

    void hideLoading();

    void showNickname(String nickname);

    void showSaving();

    void showSignature(String signature);

    void hideSaving();

    void showIntro(String intro);

    void showRetry();

    void showLocation(String location);
}
