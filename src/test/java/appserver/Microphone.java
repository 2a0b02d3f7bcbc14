package appserver;

import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

/**
 * The phone's microphone for the tests that record (@Config(shadows = Microphone.class)): a
 * recording holds a short sound of six seconds, written to the recorder's file when it starts.
 */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {

    public static final byte[] SOUND = {(byte) 0xff, (byte) 0xf1, 0x50, (byte) 0x80, 1, 2, 3};

    @Implementation
    @Override
    protected void start() {
        super.start();
        try {
            Files.write(new File(getOutputPath()).toPath(), SOUND);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(getOutputPath())), MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
    }
}
