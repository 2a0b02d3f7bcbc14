package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * Reads the system screen brightness and reads or sets the brightness of one window.
 */
public class BrightnessUtils {

    /**
     * @return the window's brightness from 0 to 1, or
     * WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE when it follows the system
     */
    public static float getWindowBrightness(Window window) {
        return window.getAttributes().screenBrightness;
    }

    /** @param brightness 0 to 1 */
    public static void setWindowBrightness(Window window, float brightness) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = brightness;
        window.setAttributes(params);
    }

    /** @return the system brightness from 0 to 255 */
    public static int getSystemBrightness(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 128;
        }
    }
}
