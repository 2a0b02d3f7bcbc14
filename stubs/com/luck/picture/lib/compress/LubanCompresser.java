// Small working replacement of the PictureSelector library (com.luck.picture.lib) for this app,
// written from its callers (CameraPhotoPicker through CompressImageOptions, PublishPresenter): compresses each
// picked image off the main thread (see Luban) and records the result on its LocalMedia as the
// compress path. Videos and audio are left as they are. The listener is called on the main
// thread with the same list.
package com.luck.picture.lib.compress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.config.PictureMimeType;
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class LubanCompresser implements CompressInterface {

    private final Context context;
    private final LubanOptions options;
    private final List<LocalMedia> images;
    private final CompressListener listener;

    public LubanCompresser(Context context, LubanOptions options, List<LocalMedia> images, CompressListener listener) {
        this.context = context;
        this.options = options;
        this.images = images;
        this.listener = listener;
    }

    /** Width and height in px of the image at path, read from its header; 0, 0 when unreadable. */
    public static int[] getImageSize(String path) {
        return Luban.imageSize(path);
    }

    @Override
    public void compress() {
        final Handler main = new Handler(Looper.getMainLooper());
        if (images == null || images.isEmpty()) {
            main.post(() -> listener.onCompressError(images, "no pictures to compress"));
            return;
        }
        int side = Math.max(options.maxWidth, options.maxHeight);
        final int maxSide = side > 0 ? side : (options.grade == Luban.FIRST_GEAR ? 1600 : 1280);
        new Thread(() -> {
            try {
                for (LocalMedia media : images) {
                    if (PictureMimeType.pictureToVideo(media.getPictureType()) != PictureMimeType.ofImage()) {
                        continue;
                    }
                    File result = Luban.shrink(context, new File(media.getPath()), maxSide, options.maxSize);
                    media.setCompressPath(result.getPath());
                    media.setCompressed(true);
                }
                main.post(() -> listener.onCompressSuccess(images));
            } catch (IOException | RuntimeException e) {
                main.post(() -> listener.onCompressError(images, String.valueOf(e.getMessage())));
            }
        }, "luban-list").start();
    }
}
