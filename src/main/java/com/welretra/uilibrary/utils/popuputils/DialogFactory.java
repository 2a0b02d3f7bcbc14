package com.welretra.uilibrary.utils.popuputils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import unnamed.BaseDialog;
import unnamed.DialogResultCallback;

/**
 * Builds a popup from a BaseDialog class: a window with the body's content view, placed and
 * sized as asked, over the given background or a dimmed screen, that reports its result to the
 * handler. Written from its caller (MessageDialog).
 */
public final class DialogFactory {

    private DialogFactory() {
    }

    public static Builder create(Activity activity, Context context) {
        return new Builder(activity, context);
    }

    public static class Builder {
        private final Activity activity;
        private final Context context;
        private Class<? extends BaseDialog> dialogClass;
        private Bundle arguments;
        private boolean canceledOnTouch = true;
        private boolean cancelable = true;
        private boolean hideOnCancel;
        private DialogResultCallback resultHandler;
        private int gravity = android.view.Gravity.CENTER;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private Drawable background;
        private int dimColor;

        Builder(Activity activity, Context context) {
            this.activity = activity;
            this.context = context;
        }

        public Builder setDialogClass(Class<? extends BaseDialog> dialogClass) {
            this.dialogClass = dialogClass;
            return this;
        }

        public Builder setArguments(Bundle arguments) {
            this.arguments = arguments;
            return this;
        }

        public Builder setCanceledOnTouch(boolean canceledOnTouch) {
            this.canceledOnTouch = canceledOnTouch;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** A cancel (back, or a touch outside) hides the popup instead of closing it. */
        public Builder setHideOnCancel(boolean hideOnCancel) {
            this.hideOnCancel = hideOnCancel;
            return this;
        }

        public Builder setResultHandler(DialogResultCallback resultHandler) {
            this.resultHandler = resultHandler;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /** The popup's background picture. */
        public Builder setIcon(Drawable icon) {
            this.background = icon;
            return this;
        }

        /** The popup's background colour. */
        public Builder setIconResId(int color) {
            this.background = new ColorDrawable(color);
            return this;
        }

        /** No background of its own: the screen behind is dimmed with this colour's alpha. */
        public Builder setIconColor(int color) {
            this.background = null;
            this.dimColor = color;
            return this;
        }

        /** Makes the body, shows the popup and hands back its handle. */
        public DialogHandle build() {
            final BaseDialog body;
            try {
                body = dialogClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException("cannot create " + dialogClass, e);
            }
            AppCompatDialog window = new AppCompatDialog(activity) {
                @Override
                public void cancel() {
                    if (hideOnCancel) {
                        hide();
                    } else {
                        super.cancel();
                    }
                }
            };
            window.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setCancelable(cancelable);
            window.setCanceledOnTouchOutside(canceledOnTouch);
            View content = body.attach(window, context, activity, arguments, resultHandler);
            window.setContentView(content);
            window.setOnDismissListener(d -> body.onDismissed());
            Window w = window.getWindow();
            if (w != null) {
                w.setGravity(gravity);
                w.setLayout(width, height);
                if (background != null) {
                    w.setBackgroundDrawable(background);
                } else {
                    w.setBackgroundDrawable(new ColorDrawable(0));
                    w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    w.setDimAmount(((dimColor >>> 24) & 0xff) / 255f);
                }
            }
            window.show();
            return new DialogHandle(body);
        }
    }
}
