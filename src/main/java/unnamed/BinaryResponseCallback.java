/*
 * A TransferAdapter that ignores byte-array bodies and passes each response stream and content
 * type to the abstract onStream2.
 */
package unnamed;

import java.io.InputStream;

/**
 * 获取请求结果的binary回调
 */
public abstract class BinaryResponseCallback extends TransferAdapter {

    @Override
    public void onBody(byte[] body) {
    }

    @Override
    public void onStream(InputStream inputStream, String contentType) {
        onStream2(inputStream, contentType);
    }

    public abstract void onStream2(InputStream inputStream, String contentType);
}
