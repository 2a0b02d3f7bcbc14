/*
 * Receives a login's user info and flag, or its error message.
 */
package unnamed;

import com.privetix.skeleton.modules.tools.jumpmethods.entity.UserInfo;

/**
 * On success the flag travels with the user info; on failure only a message is given.
 */
public interface LoginResultCallback {

    void onLoginResult(UserInfo loginInfo, String flag);

    void onLoginError(String msg);
}
