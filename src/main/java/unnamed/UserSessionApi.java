/*
 * Session operations. It loads or reloads a session with a result callback and an optional dialog
 * callback, and saves, clears, refreshes and releases it. It also offers Rx requests and
 * observable streams of session values.
 */
package unnamed;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import android.content.Context;

public interface UserSessionApi {
    /**
     * The same load as loadSession, with a dialog callback added.
     */
    void loadSessionWithOption(Context context, ResultCallback2<String> callback, DialogCallback2 option);

    void saveSession(Context context, String sessionData);

    void reloadSessionWithOption(Context context, ResultCallback2<String> callback, DialogCallback2 option);

    RequestParams getSessionCache();

    void initSession(Context context);

    /**
     * The observe methods return Observable streams selected by nothing, by a key or by a pair.
     */
    Observable<String> observeSessionNames();

    void loadSession(Context context, ResultCallback2<String> callback);

    /**
     * Variants of loadSession that add one or two boolean flags.
     */
    void loadSessionFlag(Context context, ResultCallback2<String> callback, boolean flag);

    void requestDefault(ResultCallback2<String> callback);

    DialogWrapper getSessionConfig(Context context);

    Flowable<String> requestByCode(int code, String value);

    Observable<String> observeSessionIds();

    String getSessionText(Context context);

    /**
     * Takes the same parameters as requestByTypeId; only the method names differ.
     */
    Flowable<String> requestByIdType(String id, int type);

    Flowable<String> requestByTypeId(String id, int type);

    /**
     * Returns a handle for this one request.
     */
    Cancelable requestSession(String key, ResultCallback2<String> callback);

    void clearSession();

    boolean isSessionActive();

    void refreshSession();

    /**
     * AppNavigator.getThemeService returns this helper for a web page's share sheet.
     */
    ShareHelper getSessionHelper();

    void setSessionFlag(int flag);

    void loadSessionFlags(Context context, ResultCallback2<String> callback, boolean first, boolean second);

    /**
     * A plain value read, unlike the observe streams.
     */
    String getSessionId();

    Observable<String> observeByKey(String key);

    Observable<String> observeByPair(String first, String second);

    void reloadSession(Context context, ResultCallback2<String> callback);

    void releaseSession(Context context);
}
