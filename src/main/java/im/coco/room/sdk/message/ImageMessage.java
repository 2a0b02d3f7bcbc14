/*
 * Image message on top of the file message. It adds pixel width and height to the extras under w
 * and h, and to the parcel after the file fields. New instances start with compress set to 1, so
 * their extras carry c, while plain file messages start at 0 and omit it.
 */
package im.coco.room.sdk.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MessageCreator;

public class ImageMessage extends FileMessage {

    public static final Parcelable.Creator<ImageMessage> CREATOR = new MessageCreator<>(ImageMessage.class);


    private int width;
    private int height;


    @Override
    public JSONObject getExtras() throws JSONException {
        JSONObject jsonObject = super.getExtras();
        // Zero dimensions are omitted, and onParseExtras reads a missing w or h back as 0.
        if (width != 0) {
            jsonObject.put("w", width);
        }
        if (height != 0) {
            jsonObject.put("h", height);
        }

        return jsonObject;
    }

    @Override
    public void onParseExtras(JSONObject jsonNode) {
        super.onParseExtras(jsonNode);
        width = jsonNode.optInt("w");
        height = jsonNode.optInt("h");
    }


    public ImageMessage() {
        super();
        setCompress(1);
    }

    /**
     * Reads width then height after all base and file fields, mirroring writeToParcel.
     */
    public ImageMessage(Parcel in) {
        super(in);
        width = in.readInt();
        height = in.readInt();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(width);
        dest.writeInt(height);
    }


    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return super.toString()+"ImageMessage{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }
}
