/*
 * Extends the base message with a file name, a length, a thumbnail URL and a compress value, and
 * works out the file's MIME type. These four fields travel after the parent's data in a Parcel and
 * under short keys in the extras JSON. getExtras skips fields that hold default values, and
 * onParseExtras restores missing ones as empty or 0.
 */
package im.coco.sdk.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ParcelableMessageCreator;

/**
 * <b>[文件消息系列] 的MessageContent封装</b><br/>
 * 用于管理文件类型消息,继承自{@link CocoMessage}
 */

public class FileMessage extends CocoMessage {

    public static final Creator<FileMessage> CREATOR = new ParcelableMessageCreator<>(FileMessage.class);

    private String fileName;
    private long fileLength;
    private String thumbnailUrl;//缩略图
    private int compress;//是否压缩

    private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    /**
     * 前提为需要附加后缀匹配(原始文件)
     *
     * @see android.webkit.MimeTypeMap
     */
    public String getMimeType() {
        // Takes the extension from the message URL, or from fileName when the URL is empty. A name
        // ending in .png gives image/png through MimeTypeMap, while no extension or an unknown one
        // yields the generic octet-stream type, so the result is never null.
        String url = getMessageUrl();
        String mimeType = null;
        String extensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(TextUtils.isEmpty(url) ? fileName : url);
        if (!TextUtils.isEmpty(extensionFromUrl)) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionFromUrl);
        }
        return mimeType == null ? DEFAULT_MIME_TYPE : mimeType;
    }

    @Override
    public JSONObject getExtras() throws JSONException {
        // Starts from the base extras so all keys share one object; each file field is added only
        // when it is non-empty or non-zero.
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
        if (compress != 0) {
            jsonObject.put("c", compress);
        }
        return jsonObject;
    }

    @Override
    public void onParseExtras(JSONObject extras) {
        // Calls super first so the base fields and any add-on load before the file keys; optLong
        // and optString give 0 and an empty string when a key is missing.
        super.onParseExtras(extras);
        thumbnailUrl = extras.optString("th");
        fileLength = extras.optLong("l");
        fileName = extras.optString("n");
        compress = extras.optInt("c", 0);
    }

    public FileMessage() {
        super();
        compress = 0;
    }

    public FileMessage(Parcel in) {
        // Reads the file fields in the order writeToParcel writes them after the parent's data;
        // AudioMessage reads its own field after these.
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
        return super.toString() +
                "FileMessage{" +
                "" +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", fileLength=" + fileLength +
                ", fileName='" + fileName + '\'' +
                ", compress='" + compress + '\'' +
                '}';
    }
}
