/*
 * Adds file metadata (thumbnail URL, length, name and a compress code) to the base message. It
 * carries these through the extras JSON under short keys and through the parcel after the base
 * fields, and it derives a MIME type from the URL or name. Zero or empty values are left out of
 * the JSON and read back as 0 or "" through opt defaults.
 */
package im.coco.room.sdk.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MessageCreator;

public class FileMessage extends CocoMessage {

    public static final Parcelable.Creator<FileMessage> CREATOR = new MessageCreator<>(FileMessage.class);
    private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    private String thumbnailUrl;
    private long fileLength;
    private String fileName;
    private int compress;

    /**
     * Uses the message URL and falls back to fileName only when the URL is empty. MimeTypeMap
     * takes the extension, so a name ending in report.pdf gives pdf and then application/pdf. No
     * extension, or one the map does not know, gives application/octet-stream.
     */
    public String getMimeType() {
        final String url = getMessageUrl();
        String pathSegment = TextUtils.isEmpty(url) ? fileName : url;
        String includeJpegs = pathSegment;
        String filter = MimeTypeMap.getFileExtensionFromUrl(includeJpegs);
        String mimeType = null;
        if (!TextUtils.isEmpty(filter)) {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            mimeType = mimeTypeMap.getMimeTypeFromExtension(filter);
        }
        if (mimeType == null) {
            mimeType = DEFAULT_MIME_TYPE;
        }
        return mimeType;
    }

    @Override
    public JSONObject getExtras() throws JSONException {
        // super must run first: it creates or refills the shared object with the id and type keys,
        // and th, l, n and c are then added to it.
        JSONObject jsonObject = super.getExtras();
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            jsonObject.put("th", thumbnailUrl);
        }
        if (fileLength != 0) {
            jsonObject.put("l", fileLength);
        }
        if (!TextUtils.isEmpty(fileName)) {
            jsonObject.put("n", fileName);
        }
        if (compress !=0){
            jsonObject.put("c", compress);
        }

        return jsonObject;
    }

    @Override
    public void onParseExtras(JSONObject jsonNode) {
        // Base fields are read first. Then th and n give "", and l and c give 0, when absent,
        // matching the omissions in getExtras.
        super.onParseExtras(jsonNode);
        thumbnailUrl = jsonNode.optString("th");
        fileLength = jsonNode.optLong("l");
        fileName = jsonNode.optString("n");
        compress = jsonNode.optInt("c",0);
    }

    public FileMessage() {
        super();

        compress = 0;
    }

    /**
     * Must run after super(in) and read in the order writeToParcel writes: thumbnail, length,
     * name, compress.
     */
    public FileMessage(Parcel in) {
        super(in);
        thumbnailUrl = in.readString();
        fileLength = in.readLong();
        fileName = in.readString();
        compress = in.readInt();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(thumbnailUrl);
        dest.writeLong(fileLength);
        dest.writeString(fileName);
        dest.writeInt(compress);
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getCompress() {
        return compress;
    }

    public void setCompress(int compress) {
        this.compress = compress;
    }

    @Override
    public String toString() {
        return super.toString()+"FileMessage{" +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", fileLength=" + fileLength +
                ", fileName='" + fileName + '\'' +
                ", compress='" + compress + '\'' +
                '}';
    }
}
