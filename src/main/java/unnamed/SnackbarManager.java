/*
 * Lets at most one snackbar-style message be current and one wait as next, each keyed by the
 * caller's Callback2, which is held only weakly. show makes the caller's record next and asks any
 * current one to dismiss; the owner then calls onDismissed, which promotes next to current through
 * onShow. Timeouts are messages on a main-looper Handler, with the Record as the token, so
 * removeCallbacksAndMessages(record) cancels one record's timeout only. Every change to the two
 * records happens under lock.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SnackbarManager {

    /**
     * The only message code the handler consumes; any other code returns false.
     */
    static final int MSG_TIMEOUT = 0;

    /**
     * Default timeouts in milliseconds: LONG is 3000 - 250 = 2750 and SHORT is 2000 - 500 = 1500.
     */
    private static final int LONG_DURATION = 3000 - 250;
    private static final int SHORT_DURATION = 2000 - 500;
    private static SnackbarManager instance;
    private final Object lock;
    private final Handler handler;
    /**
     * Holds one shown and at most one waiting record; a show from another callback replaces the
     * waiting record instead of queueing behind it.
     */
    private Record currentRecord;
    private Record nextRecord;

    private SnackbarManager() {
        lock = new Object();
        // Uses the main looper, so a timeout's onDismiss runs on the UI thread; calls made through
        // the public methods run on the caller's thread.
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case SnackbarManager.MSG_TIMEOUT:
                        handleTimeout((Record) message.obj);
                        return true;
                }
                return false;
            }
        });
    }

    public static SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    /**
     * Calling again with the current callback only updates and restarts its timeout. Otherwise the
     * callback becomes next, reusing the next record if it already matches.
     */
    public void show(int duration, Callback2 callback) {
        synchronized (lock) {
            if (isCurrentCallback(callback)) {
                currentRecord.duration = duration;
                // Cancels first because scheduleTimeout does nothing for -2, so switching to -2
                // must still clear the old pending timeout.
                handler.removeCallbacksAndMessages(currentRecord);
                scheduleTimeout(currentRecord);
            } else {
                if (isNextCallback(callback)) {
                    nextRecord.duration = duration;
                } else {
                    nextRecord = new Record(duration, callback);
                }
                // Asks the current record to leave with event code 4 and waits for onDismissed. If
                // nothing is current, or its callback was collected so notifyDismiss returns
                // false, the current record is dropped and next is shown at once.
                if (currentRecord == null || !notifyDismiss(currentRecord, 4)) {
                    currentRecord = null;
                    showNext();
                }
            }
        }
    }

    public void dismiss(Callback2 callback, int event) {
        synchronized (lock) {
            if (isCurrentCallback(callback)) {
                notifyDismiss(currentRecord, event);
            } else if (isNextCallback(callback)) {
                notifyDismiss(nextRecord, event);
            }
        }
    }

    /**
     * The owner must call this once its view is gone, and only then is the waiting record shown;
     * calls for a callback that is not current are ignored.
     */
    public void onDismissed(Callback2 callback) {
        synchronized (lock) {
            if (isCurrentCallback(callback)) {
                currentRecord = null;
                if (nextRecord != null) {
                    showNext();
                }
            }
        }
    }

    /**
     * Schedules a fresh full-duration timeout that replaces any pending one; the paused flag is
     * not checked.
     */
    public void restartTimeout(Callback2 callback) {
        synchronized (lock) {
            if (isCurrentCallback(callback)) {
                scheduleTimeout(currentRecord);
            }
        }
    }

    /**
     * Pausing cancels the pending timeout, and resuming later starts a full-length one, not the
     * time that was left.
     */
    public void pauseTimeout(Callback2 callback) {
        synchronized (lock) {
            if (isCurrentCallback(callback) && !currentRecord.paused) {
                currentRecord.paused = true;
                handler.removeCallbacksAndMessages(currentRecord);
            }
        }
    }

    public void resumeTimeout(Callback2 callback) {
        synchronized (lock) {
            if (isCurrentCallback(callback) && currentRecord.paused) {
                currentRecord.paused = false;
                scheduleTimeout(currentRecord);
            }
        }
    }

    public boolean isCurrent(Callback2 callback) {
        boolean isCurrentCallback;
        synchronized (lock) {
            isCurrentCallback = isCurrentCallback(callback);
        }
        return isCurrentCallback;
    }

    /**
     * Counts the waiting record as well as the one on screen.
     */
    public boolean isShown(Callback2 callback) {
        boolean shown;
        synchronized (lock) {
            shown = isCurrentCallback(callback) || isNextCallback(callback);
        }
        return shown;
    }

    /**
     * Promotes next to current and calls onShow, but starts no timeout, so the record times out
     * only after restartTimeout, resumeTimeout or another show. If the referent was collected,
     * nothing is current afterwards.
     */
    private void showNext() {
        if (nextRecord != null) {
            currentRecord = nextRecord;
            nextRecord = null;
            Callback2 callback = currentRecord.callbackRef.get();
            if (callback != null) {
                callback.onShow();
            } else {
                currentRecord = null;
            }
        }
    }

    /**
     * Cancels this record's pending timeout and calls onDismiss; if the callback was collected, it
     * does neither and returns false.
     */
    private boolean notifyDismiss(Record record, int event) {
        Callback2 callback = record.callbackRef.get();
        if (callback != null) {
            this.handler.removeCallbacksAndMessages(record);
            callback.onDismiss(event);
            return true;
        }
        return false;
    }

    private boolean isCurrentCallback(Callback2 callback) {
        return currentRecord != null && currentRecord.matches(callback);
    }

    private boolean isNextCallback(Callback2 callback) {
        return nextRecord != null && nextRecord.matches(callback);
    }

    /**
     * Maps duration to a delay: -2 schedules nothing, so the record stays until dismissed. A value
     * above 0 is used as is (5000 gives 5000 ms), -1 gives 1500, and 0 or any other negative gives
     * 2750.
     */
    private void scheduleTimeout(Record record) {
        if (record.duration != -2) {
            int duration = LONG_DURATION;
            if (record.duration > 0) {
                duration = record.duration;
            } else if (record.duration == -1) {
                duration = SHORT_DURATION;
            }
            // Removing first keeps at most one pending timeout per record.
            handler.removeCallbacksAndMessages(record);
            handler.sendMessageDelayed(Message.obtain(handler, MSG_TIMEOUT, record), duration);
        }
    }

    /**
     * Runs from the handler; it acts only if the record is still current or next, since it may
     * have been replaced after the message was posted. It then dismisses with event code 2.
     */
    void handleTimeout(Record record) {
        synchronized (lock) {
            if (currentRecord == record || nextRecord == record) {
                notifyDismiss(record, 2);
            }
        }
    }

    /**
     * Implemented by the message's owner: onShow puts the message on screen, and onDismiss hides
     * it with an event code, after which the owner calls onDismissed.
     */
    public interface Callback2 {
        void onShow();

        void onDismiss(int event);
    }

    /**
     * Holds the callback through a WeakReference, so the manager does not keep its owner alive;
     * once the owner is collected, the record matches nothing.
     */
    static class Record {
        final WeakReference<Callback2> callbackRef;
        boolean paused;
        int duration;

        Record(int duration, Callback2 callback) {
            this.callbackRef = new WeakReference<>(callback);
            this.duration = duration;
        }

        /**
         * Compares by identity; a null argument never matches.
         */
        boolean matches(Callback2 callback) {
            return callback != null && callbackRef.get() == callback;
        }
    }
}
