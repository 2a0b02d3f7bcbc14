/*
 * Asks the media scanner to index one file: connectScanner opens the connection, the connected
 * callback starts the scan of the stored path and MIME type, and the completion callback
 * disconnects. Each instance scans only the file it was built with.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScannerWrapper implements MediaScannerConnection.MediaScannerConnectionClient {
    private String filePath;
    private String mimeType;
    private MediaScannerConnection scanner;

    public MediaScannerWrapper(Context context, String filePath, String mimeType) {
        this.filePath = filePath;
        this.mimeType = mimeType;
        scanner = new MediaScannerConnection(context, this);
    }

    public void connectScanner() {
        scanner.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        scanner.scanFile(filePath, mimeType);
        Logger2.e("MediaScannerWrapper", "media file scanned: " + filePath);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        scanner.disconnect();
    }
}
