/*
 * Full-screen popup built on an AlertDialog. Builder collects options, and create2 copies them
 * into a new PopupDialog, then resets itself to defaults. The first showDialog builds the dialog:
 * the window covers the screen with no system dim and a transparent background, and the content
 * sits in a ScrollView inside a RelativeLayout that paints the dim color; later calls only show it
 * again. dismiss cancels the dialog, so the PopupCallback hears about every close.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class PopupDialog implements PopupHandle {
	/**
	 * ARGB black with alpha 0xB2, that is 178 of 255 or about 70% opaque, painted by the
	 * full-screen layout as the default dim.
	 */
	public static final int DEFAULT_DIM_COLOR = 0xB2000000;

	/**
	 * Null until the first showDialog; dismiss and hideKeyboard do nothing while it is null.
	 */
	private AlertDialog dialog;
	private Activity activity;
	private Context context;
	private View contentView;
	private PopupCallback callback;
	private boolean cancelOnTouchOutside = false, cancelable = false;
	private int gravity = Gravity.CENTER;
	private Drawable background;
	private int backgroundRes = -1;
	private int backgroundColor = DEFAULT_DIM_COLOR;
	private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
	private boolean hasInput = false;

	@Override
	public PopupHandle show() {
		return showDialog();
	}

	private PopupDialog() {

	}

	/**
	 * Copies the Builder's values; the Builder resets itself right after, which leaves these
	 * fields untouched.
	 */
	private PopupDialog(Activity activity,
						Context context,
						View contentView,
						PopupCallback callback,
						boolean cancelOnTouchOutside,
						boolean cancelable,
						int gravity,
						Drawable background,
						int backgroundRes,
						int backgroundColor,
						int width,
						int height,
						boolean hasInput) {
		this.activity = activity;
		this.context = context;
		this.contentView = contentView;
		this.callback = callback;
		this.cancelable = cancelable;
		this.cancelOnTouchOutside = cancelOnTouchOutside;
		this.gravity = gravity;
		this.background = background;
		this.backgroundRes = backgroundRes;
		this.backgroundColor = backgroundColor;
		this.width = width;
		this.height = height;
		this.hasInput = hasInput;
	}

	public PopupDialog showDialog() {
		// Once built, the dialog is only shown again; its views and window settings are not
		// rebuilt.
		if (dialog != null) {
			dialog.show();
		} else {
			dialog = new AlertDialog.Builder(activity).create();
			Window window = dialog.getWindow();
			// Keeps the soft keyboard hidden when the popup opens, and lets the window resize when
			// the keyboard appears.
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// AlertDialog lets its window raise the soft keyboard only if its own view can take
			// text input, checked on first show; this EditText passes that check even though the
			// window content is replaced below.
			if (hasInput) {
				dialog.setView(new EditText(context));
			}
			// Show comes before window.setContentView because the first show installs the
			// AlertDialog's own layout, which would overwrite any content set earlier.
			dialog.show();

			ScrollView scrollView = new ScrollView(activity);
			scrollView.setClickable(false);
			scrollView.setHorizontalScrollBarEnabled(false);
			scrollView.setVerticalScrollBarEnabled(false);
			scrollView.setHorizontalFadingEdgeEnabled(false);
			scrollView.setVerticalFadingEdgeEnabled(false);
			scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

			// Fills the window and is clickable, so taps on the dim area around the content land
			// here and are consumed, whether or not they dismiss.
			RelativeLayout dialogLayout = new RelativeLayout(context);
			dialogLayout.setClickable(true);
			dialogLayout.setGravity(gravity);
			// Precedence is drawable, then resource id, then color; with Builder defaults the
			// first two are unset, so DEFAULT_DIM_COLOR is painted.
			if (background != null) {
				dialogLayout.setBackgroundDrawable(background);
			} else if (backgroundRes > 0) {
				dialogLayout.setBackgroundResource(backgroundRes);
			} else {
				dialogLayout.setBackgroundColor(backgroundColor);
			}

			if (cancelOnTouchOutside) {
				dialogLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PopupDialog.this.dismiss();
					}
				});
			}

			// The same width and height size both the ScrollView in the layout and the content
			// inside it; with no content the popup is an empty dimmed screen.
			if (contentView != null) {
				dialogLayout.addView(scrollView, width, height);
				scrollView.addView(contentView, width, height);
			}

			// Copies the activity's fullscreen flag so the popup does not bring back the status
			// bar over a fullscreen activity.
			if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
					== WindowManager.LayoutParams.FLAG_FULLSCREEN) {
				window.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN
				);
			}
			window.setContentView(dialogLayout);

			// The window fills the screen and its system dim is zero, because dialogLayout's
			// background does the dimming.
			WindowManager.LayoutParams attrs = window.getAttributes();
			attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
			attrs.height = ViewGroup.LayoutParams.MATCH_PARENT;
			attrs.dimAmount = 0f;
			window.setAttributes(attrs);

			// The color has alpha 0, so the window background is transparent and only dialogLayout
			// is drawn.
			window.setBackgroundDrawable(new ColorDrawable(0xffffff));

			// Cancelable governs the back key; the cancel listener runs for back, for dismiss()
			// and for an outside tap, since each goes through cancel.
			dialog.setCancelable(cancelable);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (PopupDialog.this.callback != null) {
						PopupDialog.this.callback.onDismiss();
					}
				}
			});
		}

		return this;
	}

	@Override
	public void dismiss() {
		if (dialog != null) {
			dialog.cancel();
		}
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	public void hideKeyboard() {
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window.getCurrentFocus() != null
					&& window.getCurrentFocus().getWindowToken() != null
					) {
				InputMethodManager inputMethodManager = (InputMethodManager) window.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(window.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Interface setters delegate to the methods ending in 2, which return Builder so Builder-only
	 * calls can be chained; every create2 returns the Builder to the defaults below.
	 */
	public static class Builder implements PopupBuilder {
		private View contentView;
		private PopupCallback callback;
		private boolean cancelOnTouchOutside = false;
		private boolean cancelable = false;
		private int layoutRes = 0;
		private int gravity = Gravity.CENTER;
		private Drawable background;
		private int backgroundRes = -1;
		private int backgroundColor = DEFAULT_DIM_COLOR;
		private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
		private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		private boolean hasInput = false;

		@Override
		public PopupHandle create4(Activity activity) {
			return create2(activity);
		}

		@Override
		@SuppressLint("InflateParams")
		public PopupHandle create3(Activity activity, Context context) {
			return create2(activity, context);
		}

		@Override
		public PopupBuilder setLayoutRes(int resId) {
			return setLayoutRes2(resId);
		}

		@Override
		public PopupBuilder setBackground(Drawable background) {
			return setBackground2(background);
		}

		@Override
		public PopupBuilder setContentView(View contentView) {
			return setContentView2(contentView);
		}

		@Override
		public PopupBuilder setCallback(PopupCallback callback) {
			return setCallback2(callback);
		}

		@Override
		public PopupBuilder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
			return setCancelOnTouchOutside2(cancelOnTouchOutside);
		}

		@Override
		public PopupBuilder setGravity(int gravity) {
			return setGravity2(gravity);
		}

		@Override
		public PopupBuilder setCancelable(boolean cancelable) {
			return setCancelable2(cancelable);
		}

		@Override
		public PopupBuilder setHasInput(boolean hasInput) {
			return setHasInput2(hasInput);
		}

		@Override
		public PopupBuilder setBackgroundRes(int resId) {
			return setBackgroundRes2(resId);
		}

		@Override
		public PopupBuilder setBackgroundColor(int color) {
			return setBackgroundColor2(color);
		}

		@Override
		public PopupBuilder setWidth(int width) {
			return setWidth2(width);
		}

        @Override
        public PopupBuilder setHeight(int width) {
            return setHeight2(width);
        }

        public PopupDialog create2(Activity activity) {
			return create2(activity, activity);
		}

		@SuppressLint("InflateParams")
		public PopupDialog create2(Activity activity, Context context) {
			// layoutRes is inflated only when no view was set, so an explicit view wins; with the
			// default 0, nothing is inflated and the content stays null.
			if (contentView == null
					&& layoutRes > 0) {
				contentView = LayoutInflater.from(context).cloneInContext(context).inflate(layoutRes, null, false);
			}
			PopupDialog dialog = new PopupDialog(
					activity,
					context,
					contentView,
					callback,
					cancelOnTouchOutside,
					cancelable,
					gravity,
					background,
					backgroundRes,
					backgroundColor,
					width,
					height,
                    hasInput
            );
			// Clears every option, including an inflated view, so the next create2 starts from
			// defaults and does not reuse this View.
			reset();
			return dialog;
		}

		@SuppressWarnings("UnusedReturnValue")
		public Builder setContentView2(View contentView) {
			this.contentView = contentView;
			return this;
		}

		@SuppressWarnings("UnusedReturnValue")
		public Builder setLayoutRes2(int layoutRes) {
			this.layoutRes = layoutRes;
			return this;
		}

		@SuppressWarnings("UnusedReturnValue")
		public Builder setCancelOnTouchOutside2(boolean cancelOnTouchOutside) {
			this.cancelOnTouchOutside = cancelOnTouchOutside;
			return this;
		}

		@SuppressWarnings("UnusedReturnValue")
		public Builder setCancelable2(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		@SuppressWarnings("UnusedReturnValue")
		public Builder setCallback2(PopupCallback callback) {
			this.callback = callback;
			return this;
		}

		@SuppressWarnings("UnusedReturnValue")
		public Builder setGravity2(int gravity) {
			this.gravity = gravity;
			return this;
		}

		/**
		 * reset backgroundRes
		 * and backgroundColor
		 */
		@SuppressWarnings("UnusedReturnValue")
		public Builder setBackground2(Drawable background) {
			// With a null drawable this leaves no resource and a transparent color, so the popup
			// gets no dim rather than the default dim.
			this.backgroundRes = -1;
			this.background = background;
			this.backgroundColor = Color.TRANSPARENT;
			return this;
		}

		/**
		 * reset backgroundDrawable
		 * and backgroundColor
		 */
		public Builder setBackgroundRes2(int backgroundRes) {
			// Only ids above 0 are used; with 0 or less, showDialog falls back to the transparent
			// color set here.
			this.backgroundRes = backgroundRes;
			this.background = null;
			this.backgroundColor = Color.TRANSPARENT;
			return this;
		}

		/**
		 * reset backgroundDrawable
		 * and backgroundRes
		 */
		@SuppressWarnings("UnusedReturnValue")
		public Builder setBackgroundColor2(int backgroundColor) {
			this.backgroundColor = backgroundColor;
			this.background = null;
			this.backgroundRes = -1;

			return this;
		}

		@SuppressWarnings("UnusedReturnValue")
		public Builder setWidth2(int width) {
			this.width = width;
			return this;
		}

        @SuppressWarnings("UnusedReturnValue")
        public Builder setHeight2(int height) {
		    this.height = height;
		    return this;
        }

        @SuppressWarnings("UnusedReturnValue")
		public Builder setHasInput2(boolean hasInput) {
			this.hasInput = hasInput;
			return this;
		}

		private Builder reset() {
			contentView = null;
			layoutRes = 0;
			callback = null;
			cancelOnTouchOutside = false;
			cancelable = false;
			gravity = Gravity.CENTER;
			background = null;
			backgroundRes = -1;
			backgroundColor = DEFAULT_DIM_COLOR;
			width = ViewGroup.LayoutParams.WRAP_CONTENT;
			height = ViewGroup.LayoutParams.WRAP_CONTENT;
			hasInput = false;
			return this;
		}
	}
}
