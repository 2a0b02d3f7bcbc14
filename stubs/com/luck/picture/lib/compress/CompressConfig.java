// Small working replacement of the PictureSelector library (com.luck.picture.lib) for this app,
// written from its callers (CameraPhotoPicker): how CompressImageOptions compresses pictures.
package com.luck.picture.lib.compress;

public class CompressConfig {
    final LubanOptions options;

    private CompressConfig(LubanOptions options) {
        this.options = options;
    }

    /** Long side up to 1200 px and at most 100 KB. */
    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig(new LubanOptions.Builder().setMaxWidth(1200).setMaxHeight(1200)
                .setMaxSize(100 * 1024).create());
    }

    public static CompressConfig ofLuban(LubanOptions options) {
        return new CompressConfig(options);
    }
}
