/*
 * Computes the pixel area left for chat content from the current display: screen width minus 84dp,
 * and screen height minus 146dp and the status bar. The constructor fills both fields once; call
 * updateSize again to refresh them.
 */
package unnamed;

import android.util.DisplayMetrics;

/**
 * 聊天内容尺寸：屏幕尺寸减去固定边距和状态栏高度
 */
public class ChatContentSize {
    public int width;
    public int height;

    public ChatContentSize() {
        updateSize();
    }
    /**
     * 重新计算大小
     */
    public void updateSize() {
        DisplayMetrics displayMetrics
                = SkeletonDI.getInstance().getContext().getResources().getDisplayMetrics();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(
                SkeletonDI.getInstance().getContext());
        width = displayMetrics.widthPixels -
                        DensityUtils.dip2px(
                                SkeletonDI.getInstance().getContext(),
                                84.0F);
        // Only the 146dp margin goes through dip2px; the status bar height is subtracted as
        // returned.
        height = displayMetrics.heightPixels -
                DensityUtils.dip2px(
                        SkeletonDI.getInstance().getContext(),
                        146.0F) - statusBarHeight;
    }
}
