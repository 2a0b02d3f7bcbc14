/*
 * Moves encrypted report entries between a DiskCache directory and the upload check. saveCache
 * encrypts one record with the config's encryptor and commits it as a new entry unless a file for
 * that key already exists. flushCache, allowed only when the config's limiter is enabled, gathers
 * entries through readEntries into the config's ChunkBuffer until the limiter's byte budget would
 * be passed, decrypts the combined bytes with the config key and parses them as JSON. When that
 * JSON has code 1, the byte count is added to the limiter and the gathered entries, or the whole
 * cache, are removed; otherwise the entries stay on disk.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

public final class CacheUploader {

    /**
     * Removes each listed key and then closes the cache; a failure on any removal skips the rest
     * and the close, and is reported rather than thrown.
     */
    private static void deleteEntries(DiskCache diskCache, List<String> list) {
        if (diskCache != null) {
            try {
                Iterator<String> iterator = list.iterator();
                while (iterator.hasNext()) {
                    diskCache.remove(iterator.next());
                }
                diskCache.close();
            } catch (Throwable e) {
                ErrorReporter.report(e, "ofm", "dlo");
            }
        }
    }

    public static void flushCache(CacheConfig cacheConfig) {
        DiskCache unsentCache = null;
        DiskCache diskCache = null;
        try {
            // A disabled limiter means nothing is opened; a null limiter throws here and lands in
            // the outer catch.
            if (cacheConfig.limiter.isEnabled()) {
                cacheConfig.limiter.setBusy(true);
                diskCache = DiskCache.open(new File(cacheConfig.path), cacheConfig.version);
                List<String> names = new ArrayList<>();
                // names collects only the keys whose bytes were included, so a success deletes
                // just those entries.
                byte[] entries = readEntries(diskCache, cacheConfig, names);
                // readEntries returns an empty array on any read error, so a failed read ends here
                // the same way as an empty cache.
                if (entries == null || entries.length == 0) {
                    if (diskCache != null) {
                        try {
                            diskCache.close();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                } else {
                    CipherInput input = new CipherInput(entries, cacheConfig.key);
                    CryptoUtil.getInstance();
                    // new String uses the platform default charset; bytes that fail to decrypt or
                    // are not JSON throw into the outer catch, which reports and closes the cache
                    // with the entries still on disk.
                    JSONObject response = new JSONObject(new String(CryptoUtil.decrypt(input)));
                    if (response.has("code") && response.getInt("code") == 1) {
                        if (cacheConfig.limiter != null && entries != null) {
                            cacheConfig.limiter.addBytes(entries.length);
                        }
                        // With a finite budget readEntries may have stopped early, so only the
                        // gathered keys are removed; when getMaxBytes is Integer.MAX_VALUE or
                        // more, the int running total can never pass it, so every entry was read
                        // and the whole cache is deleted.
                        if (cacheConfig.limiter.getMaxBytes() < Integer.MAX_VALUE) {
                            deleteEntries(diskCache, names);
                        } else if (diskCache != null) {
                            try {
                                diskCache.delete();
                            } catch (Throwable e) {
                                ErrorReporter.report(e, "ofm", "dlo");
                            }
                        }
                    } else {
                        // entries were not accepted; keep them and just close the cache
                        unsentCache = diskCache;
                    }
                }
            }
            if (unsentCache != null) {
                try {
                    unsentCache.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            try {
                // The close runs in a finally block so it still happens if reporting itself
                // throws.
                ErrorReporter.report(e, "leg", "uts");
            } finally {
                if (diskCache != null) {
                    try {
                        diskCache.close();
                    } catch (Throwable closeError) {
                        closeError.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Encrypts data with the config's encryptor and stores it as a new cache entry under key;
     * failures close whatever was opened and are rethrown to the caller.
     */
    public static void saveCache(String key, byte[] data, CacheConfig cacheConfig) throws IOException, CertificateException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        OutputStream outputStream = null;
        DiskCache diskCache = null;
        try {
            // A key whose first value file already exists is left untouched, so a repeated key
            // never overwrites an earlier entry.
            if (!cacheExists(cacheConfig.path, key)) {
                File file = new File(cacheConfig.path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                diskCache = DiskCache.open(file, cacheConfig.version);
                diskCache.setValueCount(cacheConfig.valueCount);
                // Encryption runs before an editor is opened, so an encryption failure leaves no
                // half-written entry behind.
                byte[] encrypted = cacheConfig.encryptor.encrypt(data);
                DiskCache.Editor editor = diskCache.edit(key);
                outputStream = editor.newOutputStream();
                outputStream.write(encrypted);
                editor.commit();
                diskCache.flush();
            }
        } catch (Throwable e) {
            // On any failure the stream and cache are closed here before the original error is
            // rethrown unchanged.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                }
            }
            if (diskCache != null) {
                try {
                    diskCache.close();
                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                }
            }
            throw e;
        }
        // On the normal path the same resources are closed, and close errors are only printed.
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (diskCache != null) {
            try {
                diskCache.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first value file of an entry is named key plus ".0", e.g. key "42123" checks "42123.0";
     * any error counts as absent, so a write is attempted.
     */
    private static boolean cacheExists(String directory, String key) {
        try {
            return new File(directory, key + ".0").exists();
        } catch (Throwable e) {
            ErrorReporter.report(e, "leg", "fet");
            return false;
        }
    }

    /**
     * Walks the directory's file names in the order File.list gives them, taking each name that
     * contains ".0" and using the text before its first dot as the key, e.g. "42123.0" gives
     * "42123". Each entry's length is added to a running total, and the first entry that would
     * push it past getMaxBytes ends the scan without being listed or appended: with a budget of
     * 1000 and entries of 600, 300 and 200 bytes, the first two are taken (900) and the third
     * (1100) stops the loop.
     */
    private static byte[] readEntries(DiskCache diskCache, CacheConfig cacheConfig, List<String> list) {
        try {
            File directory = diskCache.getDirectory();
            if (directory != null && directory.exists()) {
                int total = 0;
                for (String fileName : directory.list()) {
                    if (fileName.contains(".0")) {
                        String key = fileName.split("\\.")[0];
                        byte[] entry = CacheStore2.readEntry(diskCache, key);
                        total += entry.length;
                        if (total > cacheConfig.limiter.getMaxBytes()) {
                            break;
                        }
                        list.add(key);
                        cacheConfig.buffer.append(entry);
                    }
                }
                return cacheConfig.buffer.toByteArray();
            }
        } catch (Throwable e) {
            // A missing file list or a null entry also ends up here and is reported.
            ErrorReporter.report(e, "leg", "gCo");
        }
        // An empty array is returned when the directory is missing or reading failed, which
        // flushCache treats as nothing to send.
        return new byte[0];
    }
}
