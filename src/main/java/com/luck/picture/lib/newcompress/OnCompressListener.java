package com.luck.picture.lib.newcompress;

import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;

import java.util.List;

/**
 * Callbacks reporting the start and outcome of a compression of media items.
 */
public interface OnCompressListener {
    /**
     * Fired when the compression is started, override to handle in your own code
     */
    void onStart();

    /**
     * Fired when a compression returns successfully, override to handle in your own code
     */
    void onSuccess(List<LocalMedia> list);

    /**
     * Fired when a compression fails to complete, override to handle in your own code
     */
    void onError(Throwable e);
}
