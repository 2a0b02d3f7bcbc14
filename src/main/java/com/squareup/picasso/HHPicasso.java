package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * The app's own Picasso instance holder (not part of the Picasso library): a separately
 * configured Picasso, built on the caller's executor, that can be shut down and built again.
 */
public class HHPicasso {
    private final Picasso picasso;

    private HHPicasso(Picasso picasso) {
        this.picasso = picasso;
    }

    public RequestCreator load(Uri uri) {
        return picasso.load(uri);
    }

    public RequestCreator load(String path) {
        return picasso.load(path);
    }

    public RequestCreator load(File file) {
        return picasso.load(file);
    }

    public RequestCreator load(int resourceId) {
        return picasso.load(resourceId);
    }

    /** Drops the cached image of this source, so the next load fetches it again. */
    public void invalidate(File file) {
        picasso.invalidate(file);
    }

    public void invalidate(String path) {
        picasso.invalidate(path);
    }

    public void invalidate(Uri uri) {
        picasso.invalidate(uri);
    }

    public void cancelRequest(Target target) {
        picasso.cancelRequest(target);
    }

    public void shutdown() {
        picasso.shutdown();
    }

    public static class Builder {
        private final Picasso.Builder builder;

        public Builder(Context context) {
            builder = new Picasso.Builder(context);
        }

        public Builder loggingEnabled(boolean enabled) {
            builder.loggingEnabled(enabled);
            return this;
        }

        public Builder defaultBitmapConfig(Bitmap.Config config) {
            builder.defaultBitmapConfig(config);
            return this;
        }

        public Builder executor(ExecutorService executorService) {
            builder.executor(executorService);
            return this;
        }

        public HHPicasso build() {
            return new HHPicasso(builder.build());
        }
    }
}
