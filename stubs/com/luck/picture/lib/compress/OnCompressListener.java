// Small working replacement of the PictureSelector library (com.luck.picture.lib) for this app,
// written from its callers (CoverPresenter, CoverCachePresenter, VideoPublishPresenter,
// RankShareImageProvider): told when a Luban compression starts, and its result or failure.
package com.luck.picture.lib.compress;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
