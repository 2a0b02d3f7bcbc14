/*
 * Steps an integer toward a target by posting frame messages on a Handler about every 16 ms. start
 * picks the step's sign from current versus target and runs the first frame at once. Each frame
 * passes the step to the listener's onStep and asks hasNext whether to post another, so the
 * listener holds the real value and the stop condition. A listener must be set before start, which
 * calls it without a null check.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class FrameAnimator {
    private static int messageWhat = 0x0100;
    private static int defaultDuration = 7;
    private static int frameDelay = 16;
    private AnimationListener listener;
    private boolean running = false;
    private int target;
    private int current;
    private int step;
    /**
     * Used as the step size per frame, not as a time; setDuration maps 0 or less to 7.
     */
    private int duration = defaultDuration;
    /**
     * A no-argument Handler binds to the Looper of the thread that creates the animator, so later
     * frames run on that thread.
     */
    private FrameHandler handler = new FrameHandler();

    private FrameAnimator() {
    }

    public static FrameAnimator create() {
        return new FrameAnimator();
    }

    public FrameAnimator setListener(AnimationListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("onAnimateListener can not be null");
        }
        this.listener = listener;
        return this;
    }

    public void start(int target, int current) {
        running = true;
        this.target = target;
        this.current = current;
        step = duration;
        // Current 100 and target 40 give step +7; current 40 and target 100 give step -7. Equal
        // values end at once with onEnd and no onStart.
        if (this.current > this.target) {
            step = Math.abs(duration);
        } else if (this.current < this.target) {
            step = -(Math.abs(duration));
        } else {
            running = false;
            listener.onEnd();
            return;
        }
        listener.onStart();
        // The first frame runs on the caller's thread right away; later frames arrive through the
        // handler.
        new RequireNextFrame().run();
    }

    void stop() {
        // Any frame message already queued is removed, so it never runs.
        running = false;
        handler.removeMessages(messageWhat);
    }

    public void setDuration(int duration) {
        if (duration <= 0) {
            this.duration = defaultDuration;
        } else {
            this.duration = duration;
        }
    }

    public interface AnimationListener {
        void onStart();

        void onStep(int step);

        boolean hasNext();

        void onEnd();
    }

    static class FrameHandler extends Handler {

        private FrameHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == messageWhat) {
                // obj carries the RequireNextFrame that posted the message.
                if (msg.obj != null) {
                    ((Runnable) msg.obj).run();
                }
            }
        }
    }

    class RequireNextFrame implements Runnable {
        @Override
        public void run() {
            // A frame that runs after stop does nothing.
            if (!running) {
                return;
            }
            onFrameStart();
            listener.onStep(step);
            if (listener.hasNext()) {
                scheduleNext();
            } else {
                stop();
                listener.onEnd();
            }
        }

        private void scheduleNext() {
            Message msg = handler.obtainMessage();
            msg.what = messageWhat;
            // The same Runnable is reused, so all frames of one start share it.
            msg.obj = this;
            handler.sendMessageDelayed(msg, frameDelay);
        }

        private void onFrameStart() {

        }
    }
}
