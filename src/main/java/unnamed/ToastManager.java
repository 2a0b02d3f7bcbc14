/*
 * Shows short toasts in four placements (default, top, center and a caller-supplied view), keeping
 * one reusable Toast per placement key in a static cache. Each call moves to the main thread,
 * cancels and evicts cached toasts of other keys, then fetches or creates its own key's Toast. It
 * hooks that Toast if needed, sets view, gravity and duration, and shows it. On API 24 and 25 the
 * hook uses reflection to swap the Toast's internal handler for ToastHandler, which prints
 * exceptions from show and hide instead of throwing them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.privetix.tools.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 使用toast
 */
public class ToastManager implements ToolbarController {

    /**
     * Holds at most one Toast per key; an entry is removed when another key is shown, so the next
     * use of that key creates a fresh Toast.
     */
    private static Map<String, Toast> toastCache;
    /**
     * Records per key that the cached Toast's handler was replaced; it is removed together with
     * the cache entry so a new Toast gets hooked again.
     */
    private static Map<String, Boolean> toastHookedFlags;

    @SuppressLint("StaticFieldLeak")
    private static Application appContext;

    private static final String DEF_TOAST_KEY = "def_toast";
    private static final String TOP_TOAST_KEY = "top_toast";
    private static final String CENTER_TOAST_KEY = "center_toast";
    private static final String VIEW_TOAST_KEY = "view_toast";

    public ToastManager(Application context) {
        // Reassigns the static fields, so constructing another instance drops toasts cached by the
        // previous one without cancelling them.
        appContext = context;
        toastCache = new HashMap<>();
        toastHookedFlags = new HashMap<>();
    }

    // 替换Toast内部的Handler，捕获显示时的BadTokenException
    private static void hookToastHandler(Toast toast) {
        try {
            // If either field is absent, getDeclaredField throws, and the catch leaves the toast
            // with its original handler.
            Field mTNField = toast.getClass().getDeclaredField("mTN");
            if (mTNField != null) {
                mTNField.setAccessible(true);
                Object mTN = mTNField.get(toast);
                if (mTN != null) {
                    Field mHandlerField = mTN.getClass().getDeclaredField("mHandler");
                    if (mHandlerField != null) {
                        mHandlerField.setAccessible(true);
                        // The new handler keeps a reference to the same inner object, so show and
                        // hide still reach it.
                        mHandlerField.set(mTN, new ToastHandler(mTN));
                    }
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitle(int titleId) {
        // An id that cannot be resolved yields an empty string from getTextById, so an empty toast
        // appears instead of an exception.
        setTitle(getTextById(titleId));
    }

    /**
     * 默认位置显示
     */
    @Override
    public void setTitle(final CharSequence title) {
        runOnMainThread(() -> {
            // Cancelling comes first so only this key's toast can stay visible; no gravity is set
            // here, which keeps the system position.
            cancelOthers(DEF_TOAST_KEY);

            Toast toast = getToast(DEF_TOAST_KEY);
            hookToastIfNeeded(DEF_TOAST_KEY, toast);

            toast.setView(createToastView(title));
            toast.setDuration(Toast.LENGTH_SHORT);
            display(toast);
        });
    }

    @Override
    public void setSubtitle(int subtitleId) {
        setSubtitle(getTextById(subtitleId));
    }

    /**
     * 定义area在屏幕上方，x轴居中
     */
    @Override
    public void setSubtitle(final CharSequence subtitle) {
        runOnMainThread(() -> {
            cancelOthers(TOP_TOAST_KEY);

            Toast toast = getToast(TOP_TOAST_KEY);
            hookToastIfNeeded(TOP_TOAST_KEY, toast);

            toast.setView(createToastView(subtitle));
            // Reuses the toast's current y offset, which on a new toast is the system default, and
            // anchors the toast at the top centre.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getYOffsetOf(toast));
            toast.setDuration(Toast.LENGTH_SHORT);
            display(toast);
        });
    }

    @Override
    public void setLeftText(int messageId) {
        setLeftText(getTextById(messageId));
    }

    /**
     * 定义area居中显示
     */
    @Override
    public void setLeftText(final CharSequence message) {
        runOnMainThread(() -> {
            cancelOthers(CENTER_TOAST_KEY);

            Toast toast = getToast(CENTER_TOAST_KEY);
            hookToastIfNeeded(CENTER_TOAST_KEY, toast);

            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(createToastView(message));
            toast.setDuration(Toast.LENGTH_SHORT);
            display(toast);
        });
    }

    @Override
    public void setLayout(int layoutId) {
        // inflateView returns null on failure, and setCustomView then ignores the call.
        setCustomView(inflateView(layoutId));
    }

    /**
     * 指定view，大小根据view调整,位置居中显示
     */
    @Override
    public void setCustomView(final View customView) {
        // Checked on the calling thread, before any toast is cancelled.
        if (customView == null) {
            return;
        }

        runOnMainThread(() -> {
            cancelOthers(VIEW_TOAST_KEY);

            Toast toast = getToast(VIEW_TOAST_KEY);
            hookToastIfNeeded(VIEW_TOAST_KEY, toast);

            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(customView);
            toast.setDuration(Toast.LENGTH_SHORT);

            display(toast);
        });
    }

    /**
     * Lets runOnMainThread take a lambda and lets ToastTaskRunnable wrap it for posting.
     */
    interface ToastTask {
        void execute();
    }

    private void runOnMainThread(ToastTask toastTask) {
        // On the main thread the task runs at once, so the toast is shown before the call returns;
        // from other threads it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toastTask.execute();
        } else {
            new Handler(Looper.getMainLooper()).post(ToastTaskRunnable.wrap(toastTask));
        }
    }

    private static void hookToastIfNeeded(String key, Toast toast) {
        // A missing flag counts as not hooked, and the version check limits hooking to API 24 and
        // 25: from N up to, but not including, O.
        boolean hooked = toastHookedFlags.get(key) == null ? false : toastHookedFlags.get(key);
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) && !hooked) {
            hookToastHandler(toast);
            toastHookedFlags.put(key, true);
        }
    }

    private void display(Toast toast) {
        toast.show();
    }

    /**
     * 根据文本显示样式
     */
    private View createToastView(CharSequence message) {
        // Inflates a new view on every call, so an earlier toast's text is never overwritten in
        // place.
        View messageView = LayoutInflater.from(appContext).inflate(R.layout.ui_view_toast, null);
        TextView tvMessage = (TextView) messageView.findViewById(R.id.tv_message);
        tvMessage.setText(message);

        return messageView;
    }

    private Toast getToast(String tag) {
        Toast toast = toastCache.get(tag);
        if (toast == null) {
            // Created with empty text because setView always supplies the content before the toast
            // is shown.
            toast = Toast.makeText(appContext, "", Toast.LENGTH_SHORT);
            toastCache.put(tag, toast);
        }

        return toast;
    }

    private int getYOffsetOf(Toast toast) {
        return toast.getYOffset();
    }

    static class ToastHandler extends Handler {
        private Object target;
        private Method showMethod;
        private Method hideMethod;

        ToastHandler(Object target) {
            this.target = target;

            try {
                // If either method is missing, the catch leaves it null, and the matching message
                // then only reaches super.handleMessage.
                showMethod = target.getClass().getDeclaredMethod("handleShow", IBinder.class);
                showMethod.setAccessible(true);
                hideMethod = target.getClass().getDeclaredMethod("handleHide");
                hideMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 0 carries the window token in obj and goes to handleShow; messages 1 and 2
            // both go to handleHide.
            switch (msg.what) {
                case 0:
                    IBinder token = (IBinder) msg.obj;
                    if (showMethod != null) {
                        try {
                            showMethod.invoke(target, token);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:
                    if (hideMethod != null) {
                        try {
                            hideMethod.invoke(target);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    if (hideMethod != null) {
                        try {
                            hideMethod.invoke(target);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
            }
            super.handleMessage(msg);
        }
    }

    private CharSequence getTextById(int resourceId) {
        // Falls back to an empty string when the resource lookup throws.
        CharSequence result = "";
        try {
            result = appContext.getText(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private View inflateView(int layoutId) {
        View rootView = null;
        try {
            rootView = LayoutInflater.from(appContext).inflate(layoutId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    private void cancelOthers(String currentToastKey) {
        // A null key matches no entry, so clear() cancels and removes every cached toast along
        // with its hook flag.
        if (toastCache != null && toastCache.size() > 0) {
            Iterator<Map.Entry<String, Toast>> it = toastCache.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Toast> entry = it.next();
                String tag = entry.getKey();
                Toast toast = entry.getValue();
                if (toast != null && !TextUtils.equals(tag, currentToastKey)) {
                    toast.cancel();
                    toastCache.remove(tag);
                    toastHookedFlags.remove(tag);
                }
            }
        }
    }

    @Override
    public void clear() {
        cancelOthers(null);
    }
}
