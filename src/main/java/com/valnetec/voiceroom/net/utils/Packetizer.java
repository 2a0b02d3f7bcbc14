package com.valnetec.voiceroom.net.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a message into chunks small enough for one binder transaction and joins them again.
 */
public final class Packetizer {
    /** Well below the 1 MB binder buffer, which all transactions of a process share. */
    public static final int MAX_PACKET_SIZE = 64 * 1024;

    private Packetizer() {
    }

    public static List<byte[]> packetize(byte[] data) {
        List<byte[]> packets = new ArrayList<>();
        if (data == null) {
            return packets;
        }
        for (int offset = 0; offset < data.length; offset += MAX_PACKET_SIZE) {
            int length = Math.min(MAX_PACKET_SIZE, data.length - offset);
            byte[] packet = new byte[length];
            System.arraycopy(data, offset, packet, 0, length);
            packets.add(packet);
        }
        if (packets.isEmpty()) {
            packets.add(new byte[0]);
        }
        return packets;
    }

    public static byte[] repack(List<byte[]> packets) {
        int total = 0;
        for (byte[] packet : packets) {
            total += packet.length;
        }
        byte[] data = new byte[total];
        int offset = 0;
        for (byte[] packet : packets) {
            System.arraycopy(packet, 0, data, offset, packet.length);
            offset += packet.length;
        }
        return data;
    }
}
