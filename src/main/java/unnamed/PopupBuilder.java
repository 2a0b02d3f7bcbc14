package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface PopupBuilder {

	PopupHandle create4(Activity activity);

	/**
	 * The context inflates the setLayoutRes layout and builds the tint layer; the activity hosts
	 * the dialog.
	 */
	PopupHandle create3(Activity activity, Context context);

	/**
	 * Ignored when a content view is also set.
	 */
	PopupBuilder setLayoutRes(int resId);

	/**
	 * Each background setter clears the other two, so the last one called wins.
	 */
	PopupBuilder setBackground(Drawable background);

	PopupBuilder setContentView(View contentView);

	PopupBuilder setCallback(PopupCallback callback);

	PopupBuilder setCancelOnTouchOutside(boolean cancel);

	PopupBuilder setGravity(int gravity);

	/**
	 * Set the popup cancelable when press back.
	 * @param cancelable cancelable or not
	 */
	PopupBuilder setCancelable(boolean cancelable);

	/**
	 * Set whether the popup dialog is prepared for text input.
	 * @param hasInput whether the popup accepts text input
	 */
	PopupBuilder setHasInput(boolean hasInput);

	PopupBuilder setBackgroundRes(int resId);

	PopupBuilder setBackgroundColor(int color);

	PopupBuilder setWidth(int width);

    PopupBuilder setHeight(int width);
}
