/*
 * Counts the bytes a caller actually reads from a response stream, for either connection wrapper;
 * the total is available through getBytesRead. ApHttpsConnection.getInputStream hands it to
 * callers for responses that are not text. Bytes passed over with skip are never added.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Pass-through stream that counts the bytes returned to the caller. IOExceptions from the wrapped
 * stream are printed; reads then rethrow them, while skip and available return -1. Exactly one of
 * the two connection fields is set, depending on the constructor.
 */
final class ApInputStream extends InputStream {
  private static final String TAG = "APInputStream";

  private InputStream in;

  private HttpUrlConnectionWrapper httpConnection;
  private ApHttpsConnection httpsConnection;
  /**
   * Only successful reads add to this count, so bytes read again after reset are counted twice. As
   * an int it wraps negative beyond 2,147,483,647.
   */
  private int bytesRead = 0;

  public ApInputStream(HttpUrlConnectionWrapper apUrlConnection, final InputStream is) {
    httpConnection = apUrlConnection;
    in = is;
  }

  public ApInputStream(ApHttpsConnection httpsConnection, InputStream inputStream) {
    this.httpsConnection = httpsConnection;
    in = inputStream;
  }

  @Override
  public int available() {
    int count = -1;
    try {
      count = in.available();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return count;
  }

  @Override
  public void close() {
    // The log lines only name which wrapper owns the stream. Close failures are printed and not
    // rethrown, because this override declares no IOException.
    if (httpConnection != null) {
      LogUtils.debug(TAG, "http inputStream colsed");
    }
    if (httpsConnection != null) {
      LogUtils.debug(TAG, "https inputStream colsed");
    }
    try {
      in.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void mark(int readLimit) {
    in.mark(readLimit);
  }

  @Override
  public boolean markSupported() {
    return in.markSupported();
  }

  @Override
  public int read() throws IOException {
    int b = -1;
    try {
      b = in.read();
      // -1 marks the end of the stream and is not counted.
      if (b != -1) {
        bytesRead++;
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    }
    return b;
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    int count = -1;
    try {
      count = in.read(buffer);
      // A read that returns 0 adds nothing; for example, reads of 1024 and then 300 bytes leave
      // bytesRead at 1324.
      if (count != -1) {
        bytesRead += count;
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    }
    return count;
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    int count = -1;
    try {
      count = in.read(buffer, byteOffset, byteCount);
      if (count != -1) {
        bytesRead += count;
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    }
    return count;
  }

  /**
   * Errors are printed and not rethrown, and bytesRead is not wound back to the mark.
   */
  @Override
  public synchronized void reset() {
    try {
      in.reset();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Skipped bytes are not counted, and an IOException yields -1 instead of propagating.
   */
  @Override
  public long skip(long byteCount) {
    long count = -1;
    try {
      count = in.skip(byteCount);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return count;
  }

  public int getBytesRead() {
    return bytesRead;
  }
}
