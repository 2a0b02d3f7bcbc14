/*
 * Hashes a string with MD5 and writes the digest bytes as concatenated signed decimals. If MD5 is
 * not available, it returns the input unchanged.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String content){

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the same text can hash differently
            // where that charset differs.
            messageDigest.update(content.getBytes());

            return bytesToHex(messageDigest.digest());

        } catch (NoSuchAlgorithmException exception) {
            // falls back to returning the input unchanged
        }
        return content;
    }

    /**
     * Appends each byte as a signed decimal number.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuffer builder = new StringBuffer();
        for( int i = 0; i < bytes.length; i++ ) {
            builder.append(bytes[i]);
        }

        return builder.toString();
    }

}
