/*
 * Declares the account service that CoreProxy obtains from its lazy singleton, initializes and
 * registers under this interface. It exposes the current user, login and in-progress state,
 * logout, an authenticate call returning ResultParams with a listener, and a profile login, plus
 * error codes for callers to compare against results.
 */
package unnamed;

import com.valnetec.base.http.listener.IHttpResponseListener;
import com.valnetec.base.http.model.ResultParams;
import com.valnetec.voiceroom.net.manager.IManager;
import com.valnetec.voiceroom.net.manager.IOperateCallback;
import com.valnetec.voiceroom.net.server.IAccountLogic;
import com.hh.core.entity.AuthResultInfo;
import com.hh.core.entity.info.BaseUserInfo;

public interface AccountManager extends IManager {
	
	public static final int ERROR_CANCELLED = -6;
	public static final int ERROR_LOGIN_EXPIRED = -301;
	public static final int ERROR_ACCOUNT_LOCKED = -210;//账号冻结
	public static final int ERROR_NOT_FOUND = 404;	
	
	public BaseUserInfo getUserInfo();
	
	public void logout();
	
	public boolean isLoggedIn();
	
	public boolean isLoginInProgress();

	public IAccountLogic getAccountLogic();

	public ResultParams<AuthResultInfo> authenticate(boolean forceLogin,
			int reason,
			IHttpResponseListener<AuthResultInfo> listener);
	
	/**
	 * CommandHandler calls this with a null callback, and with either nickName or headUrl possibly
	 * null but never both.
	 */
	public void login(String nickName, String headUrl,
			IOperateCallback<Void> callback);
	
	public int getLoginStatus2();
}
