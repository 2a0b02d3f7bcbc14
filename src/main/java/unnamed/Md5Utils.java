/*
 * Computes MD5 digests as 32-character lowercase hexadecimal strings, either from in-memory data
 * or by streaming a file in 8 KB chunks. md5 and md5Hex(String) delegate to md5Hex(byte[]), which
 * hex-encodes the 16 digest bytes nibble by nibble. verifyFile computes fileMd5 and compares it
 * with an expected digest, ignoring case.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digest helpers for strings, bytes and files. */
public class Md5Utils {

    private static final String ALGORITHM = "MD5";

    /** The name most callers use for md5Hex: 32 lowercase hex characters. */
    public static String md5(String data) {
        return md5Hex(data);
    }

    public static String md5Hex(String data) {
        // String.getBytes uses the platform default charset, so non-ASCII text hashes according to
        // that charset.
        return md5Hex(data.getBytes());
    }

    public static String md5Hex(byte[] data) {
        final char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            MessageDigest digest = MessageDigest.getInstance(ALGORITHM);
            digest.update(data);
            byte[] digestBytes = digest.digest();
            char[] buffer = new char[32];
            // Each digest byte yields two characters, high nibble first; masking with 15 removes
            // the sign extension of the shifted byte, so 0xA3 gives 'a' then '3'.
            for (int i = 0, j = 0; i < 16; i++) {
                buffer[j++] = digits[(digestBytes[i] >>> 4) & 15];
                buffer[j++] = digits[digestBytes[i] & 15];
            }
            return new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean verifyFile(String verify, File updateFile) {
        // verify must be non-null; an empty expected digest or a null file returns false before
        // any hashing.
        if (verify.isEmpty() || updateFile == null) {
            Log.e(ALGORITHM, "MD5 string empty or updateFile null");
            return false;
        }

        String calculatedDigest = fileMd5(updateFile);
        if (calculatedDigest == null) {
            Log.e(ALGORITHM, "calculatedDigest null");
            return false;
        }

        Log.v(ALGORITHM, "Calculated digest: " + calculatedDigest);
        Log.v(ALGORITHM, "Provided digest: " + verify);

        return calculatedDigest.equalsIgnoreCase(verify);
    }

    public static String fileMd5(File file) {
        String digestStr;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5", "Exception while getting digest", e);
            return null;
        }

        InputStream is;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Log.e("MD5", "Exception while getting FileInputStream", e);
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;
        try {
            // Only the bytes actually read in each pass are fed to the digest, and the loop stops
            // once read returns a non-positive count.
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            BigInteger bigInt = new BigInteger(1, md5sum);
            // Signum 1 makes the digest unsigned. toString(16) drops leading zeros, so the value
            // is left-padded with spaces to 32 characters and the spaces are turned into '0'.
            digestStr = String.format("%32s", bigInt.toString(16)).replace(' ',
                    '0');
        } catch (IOException e) {
            // Read failures escape as an unchecked exception, unlike the null returns for setup
            // failures; the finally block still closes the stream.
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e("MD5", "Exception on closing MD5 input stream", e);
            }
        }
        return digestStr;
    }
}
