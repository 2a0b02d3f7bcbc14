package unnamed;

import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;

/**
 * The photo a PhotoPicker took, after compression, or a failure when it could not be compressed.
 */
public interface PhotoCallback {
    void onSuccess(LocalMedia media);

    void onFailure();
}
