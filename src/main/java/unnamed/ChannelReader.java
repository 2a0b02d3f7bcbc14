package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the distribution channel that multi-channel packaging writes into the APK as an empty
 * entry named META-INF/channel_NAME. Without such an entry, or when the APK cannot be read, the
 * given default is answered.
 */
public final class ChannelReader {

    private static final String CHANNEL_ENTRY_PREFIX = "META-INF/channel_";

    private ChannelReader() {
    }

    public static String getChannel(Context context, String defaultChannel) {
        String apkPath = context.getApplicationInfo() != null ? context.getApplicationInfo().sourceDir : null;
        if (TextUtils.isEmpty(apkPath)) {
            return defaultChannel;
        }
        try (ZipFile apk = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_ENTRY_PREFIX) && name.length() > CHANNEL_ENTRY_PREFIX.length()) {
                    return name.substring(CHANNEL_ENTRY_PREFIX.length());
                }
            }
        } catch (IOException | SecurityException e) {
            return defaultChannel;
        }
        return defaultChannel;
    }
}
