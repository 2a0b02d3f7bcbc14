package im.coco.sdk.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ParcelableMessageCreator;

/**
 * Adds coordinates after the file fields in the Parcel, and stores them under lo and la in extras.
 */
public class LocationMessage extends FileMessage {
    public static final Parcelable.Creator<LocationMessage> CREATOR = new ParcelableMessageCreator<>(LocationMessage.class);

    private double longitude;
    private double latitude;


    public LocationMessage() {
        super();
    }

    public LocationMessage(Parcel in) {
        super(in);
        longitude = in.readDouble();
        latitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
    }

    @Override
    public JSONObject getExtras() throws JSONException {
        JSONObject jsonObject = super.getExtras();
        // Written even when 0. JSONObject.put rejects NaN and infinite values with JSONException,
        // so such a coordinate makes getExtras throw.
        jsonObject.put("lo", longitude);
        jsonObject.put("la", latitude);
        return jsonObject;
    }

    @Override
    public void onParseExtras(JSONObject jsonNode) {
        super.onParseExtras(jsonNode);
        // optDouble returns NaN for a missing key, so a missing coordinate becomes NaN, not 0.
        longitude = jsonNode.optDouble("lo");
        latitude = jsonNode.optDouble("la");
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }


    @Override
    public String toString() {
        return super.toString()+"LocationMessage{" +
                "longitude=" + longitude +
                ", latitude=" + latitude +
                '}';
    }
}
