// Plain stand-in of rastermill's FrameSequenceDrawable (android.support.rastermill) for this app
// (the real library and its native decoder are not rebuilt here), written from its callers.
package android.support.rastermill;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

/**
 * An animated image drawable. No frames are decoded here: it draws nothing, and a started
 * animation ends at once, telling the finished listener on the main thread.
 */
public class FrameSequenceDrawable extends Drawable implements Animatable {

    /** Hears the end of playback. */
    public interface OnFinishedListener {
        void onFinished(FrameSequenceDrawable drawable);
    }

    private OnFinishedListener onFinishedListener;
    private int loopCount = 1;
    private int loopBehavior;
    private boolean running;
    private boolean destroyed;

    public FrameSequenceDrawable(InputStream stream) {
    }

    public void setOnFinishedListener(OnFinishedListener onFinishedListener) {
        this.onFinishedListener = onFinishedListener;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void setLoopBehavior(int loopBehavior) {
        this.loopBehavior = loopBehavior;
    }

    public void destroy() {
        destroyed = true;
        running = false;
    }

    @Override
    public void start() {
        if (running || destroyed) {
            return;
        }
        running = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    return;
                }
                running = false;
                if (onFinishedListener != null) {
                    onFinishedListener.onFinished(FrameSequenceDrawable.this);
                }
            }
        });
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            stop();
        } else if (restart || changed) {
            stop();
            start();
        }
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
