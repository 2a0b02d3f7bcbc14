/*
 * Callbacks a caller implements to hear when automatic login starts, succeeds or fails.
 */
package unnamed;

import com.privetix.usercenter.userstates.entity.LoginAutoInfo;

public interface AutoLoginCallback {

	/** 自动登录成功 */
	void onAutoLoginInfo(LoginAutoInfo info);

	/** 自动登录开始 */
	void onAutoLoginStart();

	/** 自动登录失败 */
	void onAutoLoginFailed();
}
