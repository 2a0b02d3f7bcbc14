package com.valnetec.voiceroom.net.server;

import com.valnetec.base.log.SLog;
import com.valnetec.voiceroom.net.utils.LDMessageBuilder;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * One message of the LD connection: the header fields and the body, a map read from the payload.
 */
public class LDMessage {
    private static final String TAG = "LDMessage";

    /** Bit of ext1: the payload is deflated. */
    public static final int FLAG_COMPRESSED = 1;

    public short type;
    public short cmd;
    public int seq;
    public Object uid;
    public int ext1;
    public int ext2;
    /** The payload as sent; inflated by checkDecompress. */
    public byte[] payload;
    /** The payload read as a map; null until the payload is readable. */
    public Map<String, Object> body;

    public boolean isCompressed() {
        return (ext1 & FLAG_COMPRESSED) != 0;
    }

    /** Inflates a compressed payload and reads its body. */
    public static void checkDecompress(LDMessage msg) {
        if (msg == null || !msg.isCompressed() || msg.payload == null) {
            return;
        }
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(msg.payload);
            ByteArrayOutputStream out = new ByteArrayOutputStream(msg.payload.length * 2);
            byte[] buffer = new byte[4096];
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, count);
            }
            msg.payload = out.toByteArray();
            msg.ext1 &= ~FLAG_COMPRESSED;
            msg.body = LDMessageBuilder.readBody(msg.payload);
        } catch (DataFormatException e) {
            SLog.e(TAG, "checkDecompress failed type = %s,cmd = %s,seq = %s", msg.type, msg.cmd, msg.seq, e);
        } finally {
            inflater.end();
        }
    }

    @Override
    public String toString() {
        return "LDMessage{type=" + type + ", cmd=" + cmd + ", seq=" + seq + ", uid=" + uid
                + ", ext1=" + ext1 + ", ext2=" + ext2 + ", body=" + body + '}';
    }
}
