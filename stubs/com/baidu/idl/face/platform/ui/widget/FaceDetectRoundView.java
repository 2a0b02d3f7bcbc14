// Plain stand-in of the Baidu face SDK (com.baidu.idl.face.platform) for this app (the real SDK and its native detector are not rebuilt here), written from its callers.
package com.baidu.idl.face.platform.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round face frame over the camera preview of the check screen. This stand-in draws no
 * frame, so it has no frame rect.
 */
public class FaceDetectRoundView extends View {

    public FaceDetectRoundView(Context context) {
        super(context);
    }

    public FaceDetectRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceDetectRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The part of a preview of the given size where a face is looked for: here the whole
     * preview, as no round frame is drawn by this stand-in.
     */
    public static Rect getPreviewDetectRect(int displayWidth, int previewWidth, int previewHeight) {
        return new Rect(0, 0, previewWidth, previewHeight);
    }

    /** Shows the frame in its error (true) or normal (false) look; nothing is drawn here. */
    public void processDrawState(boolean error) {
    }

    /** The frame's rect in this view; null, as no frame is drawn here. */
    public Rect getFaceRoundRect() {
        return null;
    }
}
