// Small working replacement of the PictureSelector library (com.luck.picture.lib) for this app,
// written from its callers (CameraPhotoPicker): makes the compression of a list of picked pictures.
package com.luck.picture.lib.compress;

import android.content.Context;

import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;

import java.util.List;

public final class CompressImageOptions {

    private CompressImageOptions() {
    }

    public static CompressInterface compress(Context context, CompressConfig config, List<LocalMedia> images,
                                             CompressInterface.CompressListener listener) {
        return new LubanCompresser(context, config.options, images, listener);
    }
}
