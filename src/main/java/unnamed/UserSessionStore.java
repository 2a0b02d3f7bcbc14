/*
 * Holds the logged-in user's id, token and login time, with persist and clearSession.
 */
package unnamed;

public interface UserSessionStore {
    String getUserId();

    void setUserId(String userId);

    String getToken();

    void setToken(String token);

    long getLoginTime();

    void persist();

    void clearSession();
}
