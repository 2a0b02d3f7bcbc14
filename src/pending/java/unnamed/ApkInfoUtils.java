/*
 * Static helpers that read facts about the installed package. One opens the app's own APK file and
 * returns the signing-block payload as Base64 text. The others ask PackageManager for a manifest
 * meta-data value, the SHA-1 fingerprint of the first signing certificate, and the version code.
 * Each helper swallows lookup failures and returns a fallback: an empty string, null or "0",
 * depending on the method.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class ApkInfoUtils {

    /**
     * Returns "" when the APK has no signing block or the block has no payload, and null when the
     * file cannot be opened or read; any other throwable is rethrown after the channel is closed.
     */
    public static String getApkChannel(Context context) {
        String result;
        FileChannel channel = null;
        // Path of the installed APK file, which is opened read-only below.
        String sourceDir = context.getApplicationInfo().sourceDir;
        try {
            channel = new RandomAccessFile(sourceDir, "r").getChannel();
            SigningBlock apkSigningBlock = SigningBlockReader.read(channel);
            if (apkSigningBlock == null) {
                result = "";
                if (channel != null) {
                    try {
                        channel.close();
                    } catch (IOException e) {
                    }
                }
            } else {
                byte[] packageChannelBytes = apkSigningBlock.getPayload();
                if (packageChannelBytes == null) {
                    result = "";
                    if (channel != null) {
                        try {
                            channel.close();
                        } catch (IOException e2) {
                        }
                    }
                } else {
                    // Flag value 10 combines Base64.URL_SAFE (8) and Base64.NO_WRAP (2), giving
                    // one line of URL-safe text with no line breaks.
                    byte[] channelBytes = Base64.encode(packageChannelBytes, 10);
                    result = new String(channelBytes, "UTF-8");
                    if (channel != null) {
                        try {
                            channel.close();
                        } catch (IOException e3) {
                        }
                    }
                }
            }
        } catch (FileNotFoundException e4) {
            result = null;
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e5) {
                }
            }
        } catch (IOException e6) {
            result = null;
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e7) {
                }
            }
        } catch (Throwable th) {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e8) {
                }
            }
            // Rethrown so unexpected errors reach the caller, but only after the channel has been
            // closed.
            throw th;
        }
        return result;
    }

    /**
     * Returns the manifest meta-data entry for channelKey as text, so a numeric entry such as 42
     * comes back as "42"; a missing package, missing meta-data or missing key all give "".
     */
    public static String getMetaData(Context context, String channelKey) {
        Object value = null;
        try {
            // Flag 128 is PackageManager.GET_META_DATA; without it appInfo.metaData would not be
            // filled in.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            if (appInfo != null) {
                Bundle metaData = appInfo.metaData;
                if (metaData != null) {
                    value = metaData.get(channelKey);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return value != null ? String.valueOf(value) : "";
    }

    /**
     * Builds an uppercase, colon-separated hex fingerprint of the first signature, for example
     * bytes 0x0A,0xFF,... become "0A:FF:..."; returns null if the package or the SHA1 algorithm is
     * not found.
     */
    public static String getSha1Signature(Context context) {
        String result = "";
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES; only the first signature in the array is
            // hashed.
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
            byte[] publicKey = MessageDigest.getInstance("SHA1").digest(cert);
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(publicKey[i] & 0xff).toUpperCase(Locale.US);
                // Pads single-digit values, so 0x0A gives "0A" and not "A", which keeps every byte
                // at two characters.
                if (appendString.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(appendString).append(":");
            }
            String str = hexString.toString();
            // Drops the trailing colon; a 20-byte SHA-1 digest gives 20 pairs plus 19 separators,
            // 59 characters in all.
            result = str.substring(0, str.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            result = null;
        } catch (NoSuchAlgorithmException e2) {
            result = null;
        }
        return result;
    }

    /**
     * Returns the versionCode as a string, or "0" when the package cannot be found.
     */
    public static String getVersionCode(Context context) {
        String versionCode = "0";
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return versionCode;
        }
    }
}
