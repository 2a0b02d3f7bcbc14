/*
 * Adjusts an activity's status bar. applyStatusBarColor makes the bar translucent, pads a layout
 * down by the bar's height and tints it. getStatusBarHeight tries to switch the bar to dark icons:
 * first through two vendor-specific reflection helpers, then through the platform flag. Nothing
 * happens below API 19. The reflection helpers report failure by returning false instead of
 * throwing.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    public static void applyStatusBarColor(RelativeLayout parentLayout, Activity mActivity, String colorString) throws Exception {
        //屏幕透明，占位状态栏空隙
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = mActivity.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            final int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // OR keeps the window's other flags; the translucent flag lets content draw under the
            // bar, which is why the top padding below is needed.
            attributes.flags |= flagTranslucentStatus;
            window.setAttributes(attributes);
            // 获取状态栏高度
            int statusBarHeight = StatusBarTinter.getStatusBarHeight(mActivity);
            StatusBarTinter tintManager = new StatusBarTinter(mActivity);
            tintManager.setTintEnabled(true);
            // Only the top gets the bar height; existing left, right and bottom padding are reset
            // to 0.
            parentLayout.setPadding(0, statusBarHeight, 0, 0);
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as
            // "#12345"; it propagates out after the flag and padding are already applied.
            tintManager.setTintColor(Color.parseColor(colorString));
        }


    }


    public static int getStatusBarHeight(Activity mActivity) {
        // Returns a code for the path that applied, not a pixel height: 0 for none or below API
        // 19, 1 and 2 for the two reflection helpers in the order tried, 3 for the platform
        // light-status-bar flag on API 23 and up.
        int result = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            if (setMiuiDarkIcon(mActivity.getWindow(), true)) {
                result = 1;
            } else if (setMeizuDarkIcon(mActivity.getWindow(), true)) {
                result = 2;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // setSystemUiVisibility replaces any flags already set on the decor view with
                // these two instead of adding them.
                mActivity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                result = 3;
            }
        }
        return result;
    }

    /**
     * 设置Flyme 状态栏黑色字体
     *
     * @param window 窗体
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMeizuDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field, hence the null instance; it is then set or
                // cleared in the per-window field and applied through setAttributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                // Reached only when every reflective step succeeded; a missing field or an access
                // error jumps to the empty catch and leaves result false.
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 设置小米状态栏黑色字体
     *
     * @param window 窗体
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMiuiDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the argument passed as the instance is ignored.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // To turn dark mode on, the flag goes in both arguments; to turn it off, 0
                    // goes first and the flag second.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

}
