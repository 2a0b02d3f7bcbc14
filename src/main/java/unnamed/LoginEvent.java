package unnamed;

/**
 * Outcome of a login attempt, posted on the event bus: type says what was attempted ("login",
 * "switch"), source which screen asked, status "success" or "fail", with a message for the user
 * and, on success, the user id, token and the extra data of the login.
 */
public class LoginEvent {

    private final String type;
    private final String source;
    private final String status;
    private final String message;
    private final String userId;
    private final String token;
    private final Object extra;

    public LoginEvent(String type, String source, String status, String message, String userId,
            String token, Object extra) {
        this.type = type;
        this.source = source;
        this.status = status;
        this.message = message;
        this.userId = userId;
        this.token = token;
        this.extra = extra;
    }

    public String getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public Object getExtra() {
        return extra;
    }
}
