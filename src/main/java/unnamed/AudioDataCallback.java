package unnamed;

import java.nio.ByteBuffer;

/** Receives each buffer of recorded audio (PCM) from the audio engine, e.g. to encode it. */
public interface AudioDataCallback {

    void run(ByteBuffer buffer);
}
