package unnamed;

public class CaptionTextDecoder {

    /**
     * <p>
     * escape encode a source string.<br>
     * chars 0-9, A-Z, a-z are not encoded.<br>
     * char between 256 and FFFF are encoded as %uxxxx, where 'xxxx' is 4-digit
     * hexadecimal form of unicode.<br>
     * char between 0 and 255 are encoded as &#37;xx, where xx is hexadecimal
     * form of ascii.<br>
     * </p>
     * <p>
     * 编码字串，数字和字母(0-9,A-Z,a-z)不受影响,<br>
     * 小于256的字符被编成%xx格式,<br>
     * 大于255的字符被编成Unicode，格式为%uxxxx<br>
     * </p>
     *
     * @param s
     *            - String to be encoded
     * @return the encoded String
     */
    public static String encode(String s) {
        StringBuffer sbuf = new StringBuffer();

        sbuf.ensureCapacity(s.length() * 6);

        for (int i = 0; i < s.length(); ++i) {
            char c = s.charAt(i);

            // These checks cover all of Unicode, so non-ASCII letters and digits also pass through
            // unencoded.
            if (Character.isDigit(c) || Character.isLowerCase(c)
                    || Character.isUpperCase(c)) {
                sbuf.append(c);
                continue;
            }

            if (c < 256) {
                sbuf.append("%");

                // Pads to two lowercase hex digits, so '\n' (10) becomes "%0a". A literal '%'
                // becomes "%25", so output never holds a bare '%'.
                if (c < 16) {
                    sbuf.append("0");
                }

                sbuf.append(Integer.toString(c, 16));
            } else {
                // Chars here are at least 0x100, so one zero is the most needed: 0x3a9 becomes
                // "%u03a9" and 0x4e2d becomes "%u4e2d".
                sbuf.append("%u");

                // decode reads exactly four hex digits after %u
                if (c < 0x1000) {
                    sbuf.append("0");
                }

                sbuf.append(Integer.toString(c, 16));
            }

        }

        return sbuf.toString();
    }

    /**
     * decode: unescape a escaped strign. <br>
     * 与encode反向，字元串将被解码
     *
     * @param s
     *            escaped string
     * @return the unescaped string
     */
    public static String decode(String s) {
        // Copies literal runs up to the next '%'. "%u" consumes four hex digits and any other '%'
        // consumes two. A truncated escape throws.
        StringBuffer sbuf = new StringBuffer();

        sbuf.ensureCapacity(s.length());

        int prev = 0;

        while (prev < s.length()) {
            int idx;
            idx = s.indexOf("%", prev);

            // An escape starts exactly at the current position.
            if (idx == prev) {
                if (s.charAt(idx + 1) == 'u') {
                    sbuf.append((char) Integer.parseInt(s.substring(idx + 2,
                            idx + 6), 16));
                    prev = idx + 6;
                } else {
                    sbuf.append((char) Integer.parseInt(s.substring(idx + 1,
                            idx + 3), 16));
                    prev = idx + 3;
                }
            } else {
                if (idx == -1) {
                    sbuf.append(s.substring(prev));
                    prev = s.length();
                } else {
                    sbuf.append(s.substring(prev, idx));
                    prev = idx;
                }
            }
        }

        return sbuf.toString();
    }
}
