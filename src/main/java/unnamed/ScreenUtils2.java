/*
 * Reports screen and status bar sizes in pixels. Width and height are read again from the
 * application context's display metrics on every call. The long side, short side and status bar
 * height are computed once and cached in static fields, with -1 meaning not yet computed.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public final class ScreenUtils2 {
	
	private static int maxSide = -1;
	private static int minSide = -1;
	private static int statusBarHeight = -1;
	
	public static final int getScreenHeight(Context cxt) {
		final DisplayMetrics metrics = cxt.getApplicationContext().getResources()
				.getDisplayMetrics();
		return metrics.heightPixels;
	}
	public static final int getStatusBarHeight(Context cxt) {
		if (statusBarHeight < 0) {
			Class<?> c;
			Object dimenInstance;
			Field field;
			int resourceId;
			try {
				// Reads the platform's internal status_bar_height dimension id by reflection. Any
				// failure caches 0, so the lookup is not retried.
				c = Class.forName("com.android.internal.R$dimen");
				dimenInstance = c.newInstance();
				field = c.getField("status_bar_height");

				resourceId = Integer.parseInt(field.get(dimenInstance).toString());
				statusBarHeight = cxt.getResources().getDimensionPixelSize(resourceId);

			} catch (Exception e) {
				statusBarHeight = 0;
			}
		}
		return statusBarHeight;
	}
	public static final int getScreenWidth(Context cxt) {
		final DisplayMetrics metrics = cxt.getApplicationContext().getResources()
				.getDisplayMetrics();
		return metrics.widthPixels;
	}
	/**
	 * Max and min ignore rotation: a 1080x2340 screen gives long side 2340 and short side 1080 in
	 * either orientation.
	 */
	public static final int getLongSide(Context cxt) {
		if(maxSide<0){
			maxSide = Math.max(getScreenWidth(cxt), getScreenHeight(cxt));
		}
		return maxSide;
	}
	public static final int getShortSide(Context cxt) {
		if(minSide<0){
			minSide = Math.min(getScreenWidth(cxt), getScreenHeight(cxt));
		}
		return minSide;
	}
}
