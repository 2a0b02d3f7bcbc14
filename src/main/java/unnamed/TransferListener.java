/*
 * Callbacks for one transfer: status, length, progress, data chunks or a stream, the whole body,
 * and start, finish and cancel. shouldContinue is the only query that returns a value.
 */
package unnamed;

import java.io.InputStream;

public interface TransferListener {

    void onStatus(int code, String message);

    void onLength(long length);

    void onProgress(long min, long total);

    void onData(long currentPosition, byte[] bytes, int length, long mediaLength);

    void onStream(InputStream stream, String message);

    void onBody(byte[] bytes);

    void onStart();

    boolean shouldContinue();

    void onFinish();

    void onCancel();
}
