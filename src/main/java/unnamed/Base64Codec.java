/*
 * Converts bytes to and from standard Base64 text, using the 64-character table built once in the
 * static block. encode packs each three input bytes into a 24-bit integer and emits four six-bit
 * table lookups. It adds a space after every fifteenth group and '=' padding for a one- or
 * two-byte tail. decode gathers bytes in an in-memory stream filled by decodeTo, which skips
 * whitespace and control characters before each four-character group and maps characters back
 * through decodeChar.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {

    /**
     * Index i holds the character for six-bit value i; every lookup masks with 63, so the index
     * always falls inside these 64 entries.
     */
    private static final char[] ALPHABET;

    static {
        ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    }

    /**
     * Encodes the specified data into a string.
     * A space is inserted after every 15 encoded groups.
     * @param binaryData
     *          bytes to be encoded.
     * @return the encoded string.
     */
    public static String encode(byte[] binaryData) {
        final int length       = binaryData.length;
        final StringBuffer buf = new StringBuffer(binaryData.length * 3 / 2);
        // Last start index at which a full three-byte group still fits; for 7 bytes end is 4, so
        // groups start at 0 and 3, and i leaves the loop at 6 with one byte left over.
        final int end          = length - 3;
        int i                  = 0;
        int n                  = 0;

        while(i <= end) {
            int d = (((((int) binaryData[i]) & 0x0ff) << 16) |
                    ((((int) binaryData[i + 1]) & 0x0ff) << 8)  |
                    (((int) binaryData[i + 2]) & 0x0ff));

            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append(ALPHABET[(d >> 6)  & 63]);
            buf.append(ALPHABET[d         & 63]);

            i += 3;
            // n counts groups since the last space; because of the post-increment the space
            // follows the 15th group (when n was 14), i.e. after every 60 output characters.
            if (n++ >= 14) {
                n = 0;
                buf.append(" ");
            }
        }

        // Two leftover bytes give 16 bits, enough for three characters, so one '=' fills the
        // fourth slot; a single leftover byte gives two characters and '=='.
        if( i == length - 2) {
            int d = ((((int) binaryData[i]) & 0x0ff) << 16) |
                    ((((int) binaryData[i + 1]) & 255) << 8);

            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append(ALPHABET[(d >> 6)  & 63]);
            buf.append("=");
        } else if(i == length - 1) {
            int d = (((int) binaryData[i]) & 0x0ff) << 16;

            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append("==");
        }

        return buf.toString();
    }

    /**
     * Inverse of ALPHABET: 'A'-'Z' map to 0-25, 'a'-'z' to 26-51 and digits to 52-61. '=' maps to
     * 0 so a padded group can still be summed, and any other character throws a RuntimeException.
     */
    private static int decodeChar(char c) {
        int ret;

        if (c >= 'A' && c <= 'Z') {
            ret = ((int) c) - 65;
        } else if (c >= 'a' && c <= 'z') {
            ret = ((int) c) - 97 + 26;
        } else if (c >= '0' && c <= '9') {
            ret = ((int) c) - 48 + 26 + 26;
        } else {
            switch (c) {
                case '+':
                    ret = 62;
                    break;
                case '/':
                    ret = 63;
                    break;
                case '=':
                    ret = 0;
                    break;
                default: throw new RuntimeException("unexpected code: " + c);
            }
        }

        return ret;
    }

    public static byte[] decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            decodeTo(s, bos);
        } catch (IOException e) {
            throw new RuntimeException();
        }

        byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException ex) {
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }

        return decodedBytes;
    }

    private static void decodeTo(String s, OutputStream out) throws IOException {
        int length = s.length();
        int index  = 0;

        // Each pass consumes one four-character group; characters at or below ' ' before a group
        // are skipped first, so the spaces encode inserts between groups are accepted.
        for( ; true; index += 4) {
            while (index < length && s.charAt(index) <= ' ') {
                index++;
            }

            if (index == length)  {
                break;
            }

            int i = (decodeChar(s.charAt(index))     << 18) +
                    (decodeChar(s.charAt(index + 1)) << 12) +
                    (decodeChar(s.charAt(index + 2)) << 6)  +
                     decodeChar(s.charAt(index + 3));

            // The first byte is always written. A '=' in the third position means the group held
            // one byte, and in the fourth position two bytes; either one ends decoding, so "QQ=="
            // yields the single byte 0x41.
            out.write((i >> 16) & 255);

            if (s.charAt(index + 2) == '=') {
                break;
            }

            out.write((i >> 8) & 255);

            if (s.charAt(index + 3) == '=') {
                break;
            }

            out.write(i & 255);
        }
    }
}
