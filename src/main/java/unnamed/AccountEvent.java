/*
 * Account event: an EventHolder whose name is one of the constants below and whose payload may be
 * an AccountEntity.
 */
package unnamed;

import com.privetix.skeleton.modules.usercenter.userstates.entity.AccountEntity;

/**
 * A event tell you to update user data, to logout or others
 */
public class AccountEvent<T> extends EventHolder<T> {

    public static final String LOGIN_SUCCESS = "login_success";
    public static final String LOGOUT = "logout";
    public static final String KICK_OFF_DIALOG_FINISH = "kickOffDialogFinish";

    public AccountEvent(String event, T data) {
        this(null, event, data);
    }

    public AccountEvent(Object source, String event, T data) {
        super(source, event, data);
    }

    /**
     * Returns the payload cast to AccountEntity, or null when the payload is null or of another
     * type, so callers must check for null.
     */
    public AccountEntity getAccount() {
        T user = getPayload();
        if (user != null && user instanceof AccountEntity) {
            return (AccountEntity) user;
        }
        return null;
    }
}
