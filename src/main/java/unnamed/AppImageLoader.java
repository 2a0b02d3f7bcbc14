package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows images in views: a drawable resource id is set at once, anything else (URL, file path,
 * File, Uri) is loaded through Glide. An ImageView gets the image as its content, any other view
 * as its background. Empty sources and views of finished activities are left alone.
 */
public class AppImageLoader {

    public void load(Object source, View view) {
        if (view == null || source == null || (source instanceof CharSequence && TextUtils.isEmpty((CharSequence) source))) {
            return;
        }
        if (source instanceof Integer) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource((Integer) source);
            } else {
                view.setBackgroundResource((Integer) source);
            }
            return;
        }
        Context context = view.getContext();
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        if (view instanceof ImageView) {
            Glide.with(view).load(source).into((ImageView) view);
        } else {
            Glide.with(view).load(source).into(new CustomViewTarget<View, Drawable>(view) {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    getView().setBackground(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                }

                @Override
                protected void onResourceCleared(@Nullable Drawable placeholder) {
                    getView().setBackground(placeholder);
                }
            });
        }
    }

    public void display(Object source, View view) {
        load(source, view);
    }

    public void displayImage(Object source, View view) {
        load(source, view);
    }

    public void displayFromUrl(String url, View view) {
        load(url, view);
    }

    public void loadImage(Object source, View view) {
        load(source, view);
    }
}
