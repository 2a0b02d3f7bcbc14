/*
 * Static helpers used across the app: room state and room exit through CoreProxy's room core,
 * main-thread dispatch, toasts, resource lookup, small parsing and formatting routines, and cache,
 * log and crash file locations. Toasts pass through runOnUiThread, then try an in-page ToastDialog
 * on the top visible page before falling back to a system Toast. The file helpers build on each
 * other: getCacheDirectory picks an existing cache root, getHhCloudDir and getLogDir append fixed
 * subfolders, and createTimestampedFile names a file inside the log folder. Besides constants, the
 * exitingRoom flag and the lazily built main handler are the only state shared between calls.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.renbelia.android.core.job.func.FuncTrace;
import com.valnetec.base.log.SLog;
import com.valnetec.base.event.EventManager;
import com.valnetec.base.http.handler.BaseRequestHandler;
import com.valnetec.base.http.listener.HandyHttpResponseListener;
import com.valnetec.base.http.listener.IHttpResponseListener;
import com.valnetec.base.utils.IReferable;
import com.valnetec.base.utils.SPUtils;
import com.valnetec.base.utils.ThreadPool;
import com.valnetec.base.utils.TimeUtils;
import com.valnetec.voiceroom.info.BaseRoomInfo;
import com.valnetec.voiceroom.net.manager.IOperateCallback;
import com.hh.common.base.ui.BasePageUI;
import com.hh.common.widget.ToastDialog;
import com.hh.core.entity.info.RoomInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppUtils {
    private static final String TAG = "Utils";
    public static final String FILE_NAME_FORMAT = "yyyyMMdd_HH-mm-ss-SSS";
    /**
     * Starts null and is built on the first getMainHandler call, then reused.
     */
    private static Handler mainHandler = null;
    /**
     * True from the start of exitRoom until the exit callback returns or the callback's cancel
     * state is queried.
     */
    private static AtomicBoolean exitingRoom = new AtomicBoolean(false);
    /**
     * No-op callback for callers that must pass one but ignore the result; it is built with a null
     * referable.
     */
    public static final IOperateCallback EMPTY_CALLBACK = new IOperateCallback(null) {
        @Override
        public void onResult(int resultCode, String resultMsg, Object extData) {

        }
    };
    /**
     * No-op HTTP listener for requests whose result is not needed.
     */
    public static final IHttpResponseListener EMPTY_HTTP_LISTENER = new HandyHttpResponseListener() {

        @Override
        public void onResult(BaseRequestHandler requestHandler, int resultCode, String resultMsg, Object extData) {

        }
    };

    private AppUtils() {
    }

    /**
     * Reads "uid" from the common preference store, passing -1 as the default.
     */
    public static int getUid() {
        return SPUtils.common()
                .get("uid", -1);
    }

    public static boolean isInRoom() {
        return CoreProxy.getRoomCore().isInRoom();
    }

    /**
     * Gives an empty string rather than null when the room core has no room id.
     */
    public static String getRoomId() {
        String rid = CoreProxy.getRoomCore().getRoomInfo().getRid();
        return rid == null ? "" : rid;
    }

    /**
     * Returns the core's room info as a RoomInfo, or null when it is null or of another type.
     */
    public static RoomInfo getRoomInfo() {
        BaseRoomInfo baseRoomInfo = CoreProxy.getRoomCore().getRoomInfo();
        RoomInfo roomInfo;
        if (baseRoomInfo instanceof RoomInfo) {
            roomInfo = (RoomInfo) baseRoomInfo;
        } else {
            // Reached only when the first instanceof check failed; a null value casts to null, and
            // any other type throws ClassCastException, which is caught and turns into null.
            try {
                roomInfo = (RoomInfo) CoreProxy.getRoomCore().getRoomInfo();
            } catch (Exception e) {
                e.printStackTrace();
                roomInfo = null;
            }
        }
        return roomInfo;
    }

    /**
     * 退出房间，退出过程中 isExitingRoom() 返回 true
     */
    public static void exitRoom(String type, boolean param, final IOperateCallback<Map> callback, IReferable referable) {
        // Set before the core call so isExitingRoom reports true while the exit is in flight.
        exitingRoom.set(true);
        CoreProxy.getRoomCore().exitRoom(type, param, new IOperateCallback<Map>(referable) {
            @Override
            public void onResult(int resultCode, String resultMsg, Map extData) {
                if (callback != null) {
                    // The caller's callback runs before the flag is cleared, so isExitingRoom
                    // still returns true inside it.
                    callback.onResult(resultCode, resultMsg, extData);
                }
                exitingRoom.set(false);
            }

            @Override
            public boolean isCancel() {
                // Any query of the cancel state clears the flag, whatever super.isCancel()
                // returns.
                exitingRoom.set(false);
                return super.isCancel();
            }
        });
    }

    public static boolean isExitingRoom() {
        return exitingRoom.get();
    }

    /**
     * Returns the account manager's logged-in state.
     */
    public static boolean isMusicPlaying() {
        return CoreProxy.getAccountManager()
                .isLoggedIn();
    }

    /**
     * Returns whether the AccountManager service reports a login in progress.
     */
    public static boolean isMusicPaused() {
        return CoreProxy.getService(AccountManager.class).isLoginInProgress();
    }

    public static Handler getMainHandler() {
        // Lazy creation with no locking; the handler is built once and returned on later calls.
        if (mainHandler == null) {
            mainHandler = new WeakHandler<Object>(null);
        }
        return mainHandler;
    }

    public static void runOnUiThread(Runnable task) {
        // On the main thread the task runs at once, synchronously; elsewhere it is posted to the
        // main handler.
        if (isMainThread()) {
            task.run();
        } else {
            if (!getMainHandler()
                    .post(task)) {
                // When post returns false the task is dropped; the exception is only built to
                // carry a stack trace into the log.
                SLog.e(TAG, "%s", new IllegalStateException("runOnUiThread post failed ! runnable = " + task));
            }
        }
    }

    /**
     * 获取openId
     */
    public static String getOpenId() {
        return RoomAppManager.getAuthParams().openId;
    }

    /**
     * 获取appKey
     */
    public static String getAppKey() {
        return RoomAppManager.getAuthParams().appKey;
    }

    /**
     * 获取gameKey
     */
    public static String getGameKey() {
        return RoomAppManager.getAuthParams().gameKey;
    }

    public static void quitLooper(Handler handler) {
        if (handler != null) {
            // quitSafely lets messages that are already due run before the looper stops; quit on
            // older versions discards all pending messages.
            if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                handler.getLooper()
                        .quitSafely();
            } else {
                handler.getLooper()
                        .quit();
            }
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static Context getAppContext() {
        return RoomAppManager.getContext();
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    /**
     * Joins the values as path(msg,info), so "home", 3, "busy" becomes "home(3,busy)".
     */
    public static void showFormattedToast(String path, int msg, String info) {
        AppUtils.showToast(String.format("%s(%s,%s)", path, msg, info));
    }

    public static void showToastById(int resId) {
        AppUtils.showToast(AppUtils.getAppContext().getText(resId));
    }

    public static void showToast(CharSequence msg) {
        showToastOfDuration(msg, false);
    }

    public static void showLongToast(CharSequence msg) {
        showToastOfDuration(msg, true);
    }

    public static void showToastOfDuration(final CharSequence msg, final boolean longDuration) {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                // Prefers the in-page dialog; the system Toast is used only when no attached page
                // is available.
                if (!showToastInPage(msg, longDuration)) {
                    int showTime = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                    Toast.makeText(getAppContext(), msg, showTime)
                            .show();
                }
                // Reports the start time and a fixed method descriptor to FuncTrace after the
                // toast has been shown.
                FuncTrace.dispatch(startTime, "method-execution", "void com.hh.core.utils.Utils$2.run()", null,
                        this, this, "Utils$2.java:193", "execution(void com.hh.core.utils.Utils$2.run())", "run", null);
            }
        });
    }

    /**
     * 页面内显示toast
     *
     * @return true 显示成功 ；false 失败
     */
    private static boolean showToastInPage(CharSequence msg, boolean longDuration) {
        boolean shown = false;
        BasePageUI pageUI = RoomAppManager.getTopVisiblePage();
        // Without a visible page attached to a window this returns false, which sends the caller
        // to the system Toast.
        if (pageUI != null && pageUI.isAttachedToWindow()) {
            // Dismisses a ToastDialog still found by its view tag so the new one does not stack on
            // top of it.
            final View oldToast = pageUI.findViewWithTag(ToastDialog.getViewTag());
            if (oldToast instanceof ToastDialog) {
                ((ToastDialog) oldToast).dismiss();
            }
            ToastDialog toastDialog = new ToastDialog(pageUI);
            toastDialog.show(msg, longDuration);
            shown = true;
        }
        return shown;
    }

    /**
     * 加载strings.xml中的字符串
     *
     * @param id 字符串对应的id
     * @return 字符串内容
     */
    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static int getColor(int colorId) {
        return CompatUtils.getColorCompat(getAppContext(), colorId);
    }

    public static Drawable getDrawable(int drawableId) {
        return CompatUtils.getDrawableCompat(getAppContext(), drawableId);
    }

    public static ThreadPool getThreadPool() {
        return RoomAppManager.getThreadPool();
    }

    public static boolean isSdkAtLeast(int buildVersion) {
        return Build.VERSION.SDK_INT >= buildVersion;
    }

    /**
     * Unchecked cast: a tag of another type is not caught here and fails with ClassCastException
     * where the caller uses it as T.
     */
    public static <T> T getTagOrDefault(View v, @IdRes int key, T defaultValue) {
        Object tag = v.getTag(key);
        return tag != null ? (T) tag : defaultValue;
    }

    public static <T> List<T> emptyIfNull(List<T> list) {
        // A non-null list is returned as the same instance; null gives a new, empty, mutable list.
        return list != null ? list : new ArrayList<T>();
    }

    public static boolean isFourDigitNumber(String name) {
        boolean isFourDigit = false;
        // Needs exactly four characters that Integer.parseInt accepts, so "0123" passes and "12a4"
        // fails; a sign counts as one of the four, so "-123" also passes.
        if (!TextUtils.isEmpty(name) && name.length() == 4) {
            try {
                Integer.parseInt(name);
                isFourDigit = true;
            } catch (NumberFormatException e) {
                //ignored
            }
        }
        return isFourDigit;
    }

    public static void appendSpan(SpannableStringBuilder builder, CharSequence chars, Object what, int flags) {
        // A null text is appended as empty, which leaves a zero-length span at the end of the
        // builder.
        if (chars == null) {
            chars = "";
        }
        int start = builder.length();
        builder.append(chars);
        int end = builder.length();
        builder.setSpan(what, start, end, flags);
    }

    /**
     * Reports only the largest whole unit and truncates: 400 days gives "1年", 45 days gives "1个月",
     * 10 days gives "10天", and 90,000 ms gives "1分钟".
     */
    public static String formatDuration(long durationInMills) {
        long days = TimeUnit.MILLISECONDS.toDays(durationInMills);
        if (days > 0) {
            // Months are counted as 30 days and years as 365, so 364 days gives "12个月".
            return days / 365 > 0 ? days / 365 + "年"
                    : days / 30 > 0 ? days / 30 + "个月" : days + "天";
        }
        long hours = TimeUnit.MILLISECONDS.toHours(durationInMills);
        if (hours > 0) {
            return hours + "小时";
        }
        long minutes = TimeUnit.MILLISECONDS.toMinutes(durationInMills);
        if (minutes > 0) {
            return minutes + "分钟";
        }
        long seconds = TimeUnit.MILLISECONDS.toSeconds(durationInMills);
        // Negative durations fall through every branch and are clamped here to "0秒"; 59,999 ms
        // gives "59秒".
        return (seconds >= 0 ? seconds : 0) + "秒";
    }

    public static void distributeEvent(String eventType, Object eventArg) {
        EventManager.defaultAgent()
                .distribute(eventType, eventArg);
    }

    /**
     * 解析int类型数据，禁掉异常
     *
     * @param intText 待解析的字符串
     * @param def     解析失败时默认值
     * @return 解析结果
     */
    public static int parseIntOrDefault(String intText, int def) {
        int i = def;
        try {
            // Any exception, including the one from a null string, leaves the default in place.
            i = Integer.parseInt(intText);
        } catch (Exception e) {
        }
        return i;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * Removes every newline and ASCII space, then trim strips other leading and trailing control
     * characters such as tabs; null or empty input is returned unchanged.
     */
    public static String removeBlanks(String text) {
        return !TextUtils.isEmpty(text) ? text.replace("\n", "")
                .replace(" ", "")
                .trim() : text;
    }

    public static File getCacheDirectory() {
        // From KitKat the first cache directory that exists is taken from all external storage
        // volumes; before that only the primary external cache is checked.
        if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            File[] externalCacheDirs = AppUtils.getAppContext()
                    .getExternalCacheDirs();
            if (externalCacheDirs != null && externalCacheDirs.length > 0) {
                for (int i = 0; i < externalCacheDirs.length; i++) {
                    if (externalCacheDirs[i] != null && externalCacheDirs[i].exists()) {
                        return externalCacheDirs[i];
                    }
                }
            }
        } else {
            File externalCacheDir = AppUtils.getAppContext()
                    .getExternalCacheDir();
            if (externalCacheDir != null && externalCacheDir.exists()) {
                return externalCacheDir;
            }
        }
        // Falls back to internal app cache storage and returns null only when that does not exist
        // either.
        File cacheDir = AppUtils.getAppContext()
                .getCacheDir();
        return cacheDir != null && cacheDir.exists() ? cacheDir : null;
    }

    /**
     * Builds a File for the "HHCloud" subfolder without creating it on disk; getLogDir adds "log"
     * in the same way.
     */
    public static File getHhCloudDir() {
        File file = getCacheDirectory();
        return file != null ? new File(file, "HHCloud") : null;
    }

    /**
     * 临时目录Log 文件
     */
    public static File getLogDir() {
        File file = getHhCloudDir();
        return file != null ? new File(file, "log") : null;
    }

    public static File createLogFile() {
        return createTimestampedFile("log_", ".log");
    }

    public static File createCrashFile() {
        return createTimestampedFile("crash_", ".txt");
    }

    /**
     * Names the file prefix + current time in FILE_NAME_FORMAT + suffix; nothing is created on
     * disk, and two calls within the same millisecond yield the same path.
     */
    public static File createTimestampedFile(String filePrefix, String suffix) {
        File logDir = getLogDir();
        return logDir != null ? new File(logDir.getAbsolutePath() + File.separator + filePrefix + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat(FILE_NAME_FORMAT)) + suffix) : null;
    }

}
