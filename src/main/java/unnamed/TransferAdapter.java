/*
 * Abstract TransferListener with empty bodies for the length, progress, data, stream, start,
 * finish and cancel callbacks, so subclasses override only what they need. Subclasses must still
 * implement onStatus and onBody.
 */
package unnamed;

import java.io.InputStream;

public abstract class TransferAdapter implements TransferListener {

    @Override
    public void onStream(InputStream stream, String message) {
    }

    @Override
    public void onLength(long length) {
    }

    @Override
    public void onProgress(long min, long total) {
    }

    @Override
    public void onData(long currentPosition, byte[] bytes, int length, long mediaLength) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public boolean shouldContinue() {
        // Subclasses that don't override this always answer true.
        return true;
    }
}
