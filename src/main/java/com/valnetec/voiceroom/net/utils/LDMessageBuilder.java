package com.valnetec.voiceroom.net.utils;

import com.valnetec.base.log.SLog;
import com.valnetec.voiceroom.net.server.LDMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;

/**
 * Writes and reads LD messages. Layout, big-endian: int length of the rest, short type, short cmd,
 * int seq, the uid (an int, or a short byte count and UTF-8 when uids are strings), int ext1,
 * int ext2, then the body as UTF-8 JSON, deflated when ext1 has LDMessage.FLAG_COMPRESSED.
 */
public class LDMessageBuilder {
    private static final String TAG = "LDMessageBuilder";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final boolean isUidTypeString;

    public LDMessageBuilder(boolean isUidTypeString) {
        this.isUidTypeString = isUidTypeString;
    }

    public byte[] create(short type, short cmd, int seq, Object uid, int ext1, int ext2, Map body) {
        try {
            byte[] payload = body == null ? new byte[0] : new JSONObject(body).toString().getBytes(UTF8);
            if ((ext1 & LDMessage.FLAG_COMPRESSED) != 0) {
                payload = deflate(payload);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(payload.length + 32);
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeShort(type);
            out.writeShort(cmd);
            out.writeInt(seq);
            if (isUidTypeString) {
                byte[] uidBytes = String.valueOf(uid == null ? "" : uid).getBytes(UTF8);
                out.writeShort(uidBytes.length);
                out.write(uidBytes);
            } else {
                out.writeInt(uid instanceof Number ? ((Number) uid).intValue() : 0);
            }
            out.writeInt(ext1);
            out.writeInt(ext2);
            out.write(payload);
            out.flush();
            byte[] rest = bytes.toByteArray();
            return ByteBuffer.allocate(4 + rest.length).putInt(rest.length).put(rest).array();
        } catch (IOException e) {
            SLog.e(TAG, "create failed type = %s,cmd = %s,seq = %s", type, cmd, seq, e);
            return null;
        }
    }

    /** Reads one whole message; null when the data is not one. */
    public LDMessage unmarshal(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            int length = buffer.getInt();
            if (length != buffer.remaining()) {
                SLog.w(TAG, "unmarshal length = %s,remaining = %s", length, buffer.remaining());
                return null;
            }
            LDMessage msg = new LDMessage();
            msg.type = buffer.getShort();
            msg.cmd = buffer.getShort();
            msg.seq = buffer.getInt();
            if (isUidTypeString) {
                byte[] uidBytes = new byte[buffer.getShort() & 0xffff];
                buffer.get(uidBytes);
                msg.uid = new String(uidBytes, UTF8);
            } else {
                msg.uid = buffer.getInt();
            }
            msg.ext1 = buffer.getInt();
            msg.ext2 = buffer.getInt();
            msg.payload = new byte[buffer.remaining()];
            buffer.get(msg.payload);
            if (!msg.isCompressed()) {
                msg.body = readBody(msg.payload);
            }
            return msg;
        } catch (BufferUnderflowException e) {
            SLog.e(TAG, "unmarshal short data, length = %s", data.length, e);
            return null;
        }
    }

    /** The JSON body as a map; empty for no payload, null for one that is no JSON object. */
    public static Map<String, Object> readBody(byte[] payload) {
        if (payload == null || payload.length == 0) {
            return new HashMap<>();
        }
        try {
            return toMap(new JSONObject(new String(payload, UTF8)));
        } catch (JSONException e) {
            SLog.e(TAG, "readBody not json", e);
            return null;
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        try {
            deflater.setInput(data);
            deflater.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16);
            byte[] buffer = new byte[4096];
            while (!deflater.finished()) {
                out.write(buffer, 0, deflater.deflate(buffer));
            }
            return out.toByteArray();
        } finally {
            deflater.end();
        }
    }
}
