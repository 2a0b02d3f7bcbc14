// Small working replacement of the PictureSelector library (com.luck.picture.lib) for this app,
// written from its callers (CameraPhotoPicker): a compression of picked pictures, started by compress().
package com.luck.picture.lib.compress;

import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;

import java.util.List;

public interface CompressInterface {
    void compress();

    interface CompressListener {
        void onCompressSuccess(List<LocalMedia> images);

        void onCompressError(List<LocalMedia> images, String msg);
    }
}
