/*
 * Holds one report (app id, SDK version, token and payload) together with the application context,
 * and serializes it into one flat byte record. The constructor and setPayload reject empty or
 * oversized strings with ParamException. pack writes the four identifying fields through
 * PacketWriter.writeField, then a 4-byte big-endian time in seconds, a 2-byte payload length and
 * the payload bytes. Any failure inside pack is reported and yields an empty array instead of an
 * exception.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

public final class ReportRecord2 {
    private String appId,
            sdkVersion,
            token,
            payload;
    private Context context;

    public ReportRecord2(Context context, String appId, String sdkVersion, String token) throws ParamException {
        // Only the token is checked, for non-empty and at most 256 chars; appId and sdkVersion may
        // be anything.
        if (TextUtils.isEmpty(token) || token.length() > 256) {
            throw new ParamException("无效的参数 - IllegalArgumentException");
        }
        // Keeping the application context means a queued record does not hold on to a
        // shorter-lived context.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.sdkVersion = sdkVersion;
        this.token = token;
    }

    public final void setPayload(String payload) throws ParamException {
        // The limit counts chars, not bytes, so a payload accepted here can still encode to more
        // than 65535 bytes and make pack fail.
        if (TextUtils.isEmpty(payload) || payload.length() > 65536) {
            throw new ParamException("无效的参数 - IllegalArgumentException");
        }
        this.payload = payload;
    }

    public final byte[] pack() {
        ByteArrayOutputStream outputStream = null;
        byte[] data = new byte[0];
        try {
            outputStream = new ByteArrayOutputStream();
            PacketWriter.writeField(outputStream, this.appId);
            PacketWriter.writeField(outputStream, this.sdkVersion);
            PacketWriter.writeField(outputStream, this.token);
            PacketWriter.writeField(outputStream, String.valueOf(DeviceInfo4.getDeviceInfo(this.context)));
            int seconds = 0;
            try {
                // Epoch seconds are cut to an int before being split into bytes.
                seconds = (int) (System.currentTimeMillis() / 1000);
            } catch (Throwable e) {
            }
            // Big-endian split, e.g. seconds 0x12345678 is written as 0x12, 0x34, 0x56, 0x78.
            outputStream.write(new byte[]{(byte) ((seconds >> 24) & 255), (byte) ((seconds >> 16) & 255), (byte) ((seconds >> 8) & 255), (byte) (seconds & 255)});
            outputStream.write(payloadLength());
            outputStream.write(PacketWriter.toBytes(this.payload));
            data = outputStream.toByteArray();
        } catch (Throwable e) {
            // This also catches the too-long error from payloadLength, so data stays the empty
            // array.
            ErrorReporter.report(e, "se", "tds");
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    // two-byte big-endian length of the encoded payload
    private byte[] payloadLength() {
        if (TextUtils.isEmpty(this.payload)) {
            return new byte[]{0, 0};
        }
        byte[] bytes = PacketWriter.toBytes(this.payload);
        if (bytes == null) {
            return new byte[]{0, 0};
        }
        int length = bytes.length;
        if (length > 65535) {
            throw new IllegalArgumentException("payload too long");
        }
        // For example 300 bytes gives {1, 44}, since 300 / 256 is 1 and 300 % 256 is 44.
        return new byte[]{(byte) (length / 256), (byte) (length % 256)};
    }
}
