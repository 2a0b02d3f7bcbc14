/*
 * Key material and the two key-id bytes that ReportUploader passes to its HttpSender.
 */
package unnamed;

public class ProtocolConstants {

    public static final byte[][] keySets = {};

    public static final byte[] versionBytes = {0x02, 0x02};
}
