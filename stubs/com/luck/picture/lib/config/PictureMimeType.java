// Small working replacement of the PictureSelector library (com.luck.picture.lib) for this app,
// written from its callers (the project's own com.luck.picture files and the screens that pick,
// compress and publish pictures): media kinds and picture types ("image/jpeg", "video/mp4", ...).
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    /** The media kind of a picture type: ofImage(), ofVideo() or ofAudio(); images when unknown. */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return ofVideo();
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return ofAudio();
        }
        return ofImage();
    }

    /** Same as pictureToVideo: the media kind of a picture type. */
    public static int isPictureType(String pictureType) {
        return pictureToVideo(pictureType);
    }

    public static boolean isGif(String pictureType) {
        return "image/gif".equals(pictureType) || "image/GIF".equals(pictureType);
    }

    public static boolean isHttp(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /** The image type of a file from its extension, "image/jpeg" when it has none known. */
    public static String createImageType(String path) {
        String name = path == null ? "" : path.toLowerCase();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1);
        switch (ext) {
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "bmp":
                return "image/bmp";
            default:
                return "image/jpeg";
        }
    }
}
