/*
 * Captures an activity's screen as a bitmap, either the whole window without the top strip taken
 * by the status bar or just the content view. Both methods read a view's drawing cache and return
 * null if any step throws.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class ScreenCapture {

    /**
     * 获取当前屏幕状态栏高度
     */
    private static int getStatusBarHeight(Window window) {
        // The height is the top of the window's visible display frame, or 0 if reading it throws.
        int statusBarHeight;
        try{
            Rect frame = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight1 = frame.top;
            int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
            // The visible frame's top is the status bar alone, not the content area's top.
            // Frame top 60 and content top 200 give 60.
            statusBarHeight = statusBarHeight1;
        } catch (Exception e){
            e.printStackTrace();
            statusBarHeight = 0;
        }

        return statusBarHeight;
    }

    public static Bitmap captureWindow(Activity activity){
        Bitmap bitmap = null;
        try{
            Window window = activity.getWindow();
            View view = window.getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache(true);

            Bitmap cache = view.getDrawingCache();

            int statusBarHeight = getStatusBarHeight(window);

            // Drops the top statusBarHeight rows, e.g. a 1080x1920 cache with a 60-pixel bar gives
            // 1080x1860 starting at row 60.
            bitmap = Bitmap.createBitmap(cache, 0, statusBarHeight, cache.getWidth(), cache.getHeight() - statusBarHeight);
        } catch (Exception e){
            e.printStackTrace();
        }

        return bitmap;
    }

    public static Bitmap captureContent(Activity activity){
        Bitmap bitmap = null;
        try{
            // Takes the first child of the content container, which is the layout the activity
            // set.
            View view = ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
            view.setDrawingCacheEnabled(true);

            // The bitmap is made from the cache while it is still enabled, before the next line
            // turns it off.
            bitmap = Bitmap.createBitmap(view.getDrawingCache());

            view.setDrawingCacheEnabled(false);
        } catch (Exception e){
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }
}
