/*
 * Adds a duration in seconds to a file message and carries it along both paths the parent uses:
 * after the parent's fields in a Parcel, and under the "s" key in the extras JSON.
 */
package im.coco.sdk.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ParcelableMessageCreator;

/**
 * <b>[文件消息]之 [音频消息] 的MessageContent封装</b><br/>
 * 用于管理音频类型消息,继承自{@link FileMessage}
 */

public class AudioMessage extends FileMessage {
    public static final Creator<AudioMessage> CREATOR = new ParcelableMessageCreator<>(AudioMessage.class);

    private int seconds;

    public AudioMessage() {
        super();
    }

    public AudioMessage(Parcel in) {
        // Reads seconds last because writeToParcel writes it after everything FileMessage wrote.
        super(in);
        seconds = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(seconds);
    }

    @Override
    public JSONObject getExtras() throws JSONException {
        JSONObject jsonObject = super.getExtras();
        // Zero is left out of the JSON; onParseExtras reads a missing "s" back as 0 through
        // optInt, so the value survives the round trip.
        if (seconds != 0) {
            jsonObject.put("s",seconds);
        }
        return jsonObject;
    }

    @Override
    public void onParseExtras(JSONObject extras) {
        super.onParseExtras(extras);
        seconds = extras.optInt("s");
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    @Override
    public String toString() {
        return super.toString() +
                "AudioMessage{" +
                "seconds=" +seconds +
                "}";
    }
}
