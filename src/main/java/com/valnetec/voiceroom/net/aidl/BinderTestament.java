/*
 * Describes one deferred action, an op code plus a class name or broadcast action, that can cross
 * process boundaries as a Parcel and later be run with execute(Context). The static factories fill
 * action with a class's fully qualified name. execute resolves that name back with Class.forName,
 * so the named class must be loadable in the process that executes it.
 */
package com.valnetec.voiceroom.net.aidl;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valnetec.base.log.SLog;

public class BinderTestament implements Parcelable {
    private static final String TAG = "BinderClientTestament";
    public static final int OP_LAUNCH_ACTIVITY = 1;
    public static final int OP_LAUNCH_SERVICE = 2;
    public static final int OP_SEND_BROADCAST = 4;

    public final int op;
    public final String action;
    public final boolean stick;

    /**
     * stick defaults to true only for OP_LAUNCH_SERVICE; for example launchActivity(...) yields op
     * 1 with stick false, launchService(...) op 2 with stick true.
     */
    public BinderTestament(int op, String action) {
        this(op, action, op == OP_LAUNCH_SERVICE);
    }

    public BinderTestament(int op, String action, boolean stick) {
        this.op = op;
        this.action = action;
        this.stick = stick;
    }

    /**
     * Read order must match writeToParcel: op, action, then stick as one byte.
     */
    protected BinderTestament(Parcel in) {
        op = in.readInt();
        action = in.readString();
        stick = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(op);
        dest.writeString(action);
        dest.writeByte((byte) (stick ? 1 : 0));
    }

    public static BinderTestament launchActivity(Class<? extends Activity> name) {
        return new BinderTestament(OP_LAUNCH_ACTIVITY, name.getName());
    }

    public static BinderTestament launchService(Class<? extends Service> name) {
        return new BinderTestament(OP_LAUNCH_SERVICE, name.getName());
    }

    public static BinderTestament sendBroadcast(String action) {
        return new BinderTestament(OP_SEND_BROADCAST, action);
    }

    /**
     * Returns true only when something was started or sent. A null or empty action, a class that
     * is not the Activity or Service the op requires, or an unknown op all return false, and
     * Class.forName failures propagate to the caller.
     */
    @SuppressWarnings("unchecked")
    public boolean execute(Context context) throws Exception {
        SLog.i(TAG, "execute() : " + toString());
        if (!TextUtils.isEmpty(action)) {
            // Op values 1, 2 and 4 are matched exactly; a combined value such as 3 hits no case
            // and returns false.
            switch (op) {
                case OP_LAUNCH_ACTIVITY:
                    Class cls = Class.forName(action);
                    if (Activity.class.isAssignableFrom(cls)) {
                        Intent intent = new Intent(context, cls);
                        // The context may not be an Activity, and starting an activity from a
                        // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return true;
                    }
                    break;
                case OP_LAUNCH_SERVICE:
                    cls = Class.forName(action);
                    if (Service.class.isAssignableFrom(cls)) {
                        Intent intent = new Intent(context, cls);
                        context.startService(intent);
                        return true;
                    }
                    break;
                case OP_SEND_BROADCAST:
                    Intent intent = new Intent(action);
                    context.sendBroadcast(intent);
                    return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "BinderTestament{" +
                "op=" + op +
                ", action='" + action + '\'' +
                ", stick=" + stick +
                '}';
    }

    public static final Creator<BinderTestament> CREATOR = new Creator<BinderTestament>() {
        @Override
        public BinderTestament createFromParcel(Parcel in) {
            return new BinderTestament(in);
        }

        @Override
        public BinderTestament[] newArray(int size) {
            return new BinderTestament[size];
        }
    };
}
