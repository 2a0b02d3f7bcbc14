/*
 * Sends and receives framed packets over a ChannelCodec. Every frame starts with a 10-byte header:
 * a short type at offset 0 and ints at offsets 2 and 6. connect opens the codec, writes a 2-byte
 * timeout and two handshake frames, then needs two replies, the second of type 80. Senders build
 * their headers in shared buffers and leave the data pending unless told to flush. receive flushes
 * any pending data before it reads, and both directions apply a single-byte XOR mask to some
 * packet types. State-changing methods are synchronized because the header, chunk and scratch
 * buffers are reused.
 */
package unnamed;

public class PacketChannel {
    private ChannelCodec codec;

    /**
     * Holds the socketType given to connect, with values of 12 or more stored as 2; it is passed
     * to codec.open.
     */
    private int mode;
    /**
     * Set to -1 by reset and to the value field of the first handshake reply in connect.
     */
    private int resultCode;
    /**
     * Zero means payloads are sent without copying or masking; any other value selects the masking
     * path in sendRaw and is applied to received type-2 payloads.
     */
    private byte xorKey;
    /**
     * Passed as the flush argument of sendRaw by the default senders, so it decides whether they
     * write out at once or leave data pending.
     */
    private boolean encryptionEnabled;
    /**
     * Set when frames have been written but not flushed, so receive knows to flush before it
     * reads.
     */
    private boolean hasPending;

    private byte[] sendBuffer;
    private byte[] recvBuffer;
    private byte[] tempBuffer;

    private byte[] header;
    private byte[][] chunks;
    private int[] offsets;
    private int[] lengths;

    private static final byte[] EMPTY = new byte[0];

    public PacketChannel() {
        codec = new ChannelCodec();
        mode = 0;
        resultCode = 0;
        xorKey = 0;
        encryptionEnabled = true;
        hasPending = false;

        // Reusable buffers of 1048588 bytes each; larger sends or receives use a new array of the
        // needed size instead.
        sendBuffer = new byte[1048588];
        recvBuffer = new byte[1048588];
        tempBuffer = new byte[1048588];

        header = new byte[10];
        // one slot for the header, one for the payload
        chunks = new byte[2][];
        offsets = new int[2];
        lengths = new int[2];
    }

    /**
     * Closes the codec and clears the pending flag; resultCode becomes -1 until a new handshake
     * reply arrives.
     */
    private synchronized void reset() {
        codec.close();
        resultCode = -1;
        hasPending = false;
    }

    /**
     * XOR is its own inverse, so the same call both masks and unmasks a range.
     */
    private static void xorBytes(byte[] data, int offset, int length, byte key) {
        while (length-- > 0) {
            data[offset] ^= key;
            offset++;
        }
    }

    /**
     * Writes the header and a payload slice as two chunks. The size and flags arguments fill
     * header offsets 2 and 6. On success the data is marked pending, and it is flushed at once
     * only when applyXor is true.
     */
    public synchronized boolean sendRaw(int packetType, int size, int flags, byte[] payload, int payloadOffset,
            int payloadLength, boolean applyXor) {
        byte[] data;
        if (payload == null) {
            data = EMPTY;
        } else {
            data = payload;
        }

        boolean success;
        ByteUtils.writeShort(header, 0, (short)(packetType & 0xFFFF));
        ByteUtils.writeInt(header, 2, size);
        ByteUtils.writeInt(header, 6, flags);

        // With no key, the caller's array is written directly without copying.
        if (xorKey == 0) {
            chunks[0] = header;
            chunks[1] = data != null ? data : EMPTY;

            offsets[0] = 0;
            offsets[1] = payloadOffset;

            lengths[0] = 10;
            lengths[1] = payloadLength;

            success = codec.writeChunks(chunks, offsets, lengths, 2, 0);
        } else {
            int bufferLength = payloadLength;
            // The payload is copied before masking so the caller's array stays unchanged; payloads
            // longer than sendBuffer get a new array.
            byte[] sendBuf = sendBuffer;
            if (bufferLength > sendBuffer.length) {
                sendBuf = new byte[bufferLength];
            }

            chunks[0] = header;
            chunks[1] = EMPTY;

            offsets[0] = 0;
            offsets[1] = 0;

            lengths[0] = 10;
            lengths[1] = payloadLength;

            if (data != null && payloadLength > 0) {
                System.arraycopy(data, payloadOffset, sendBuf, 0, payloadLength);

                if (xorKey != 0) {
                    // Type 0 masks the whole payload. Type 6 masks all but the last size*4 bytes,
                    // which leaves the int values from sendIntArray unmasked: 3 ints after a
                    // 5-byte prefix gives 17 bytes, of which the first 5 are masked. Other types
                    // are sent unmasked.
                    if (packetType == 0) {
                        xorBytes(sendBuf, 0, payloadLength, xorKey);
                    } else if (packetType == 6) {
                        int xorLength = size * 4;
                        if (xorLength < data.length) {
                            xorBytes(sendBuf, 0, payloadLength - xorLength, xorKey);
                        }
                    }
                }

                chunks[1] = sendBuf;
            }

            success = codec.writeChunks(chunks, offsets, lengths, 2, 0);
        }

        if (success) {
            hasPending = true;
            if (applyXor) {
                flush();
            }
        }

        return success;
    }

    public boolean sendFrame(int headerType, int id, int flags, byte[] payload, boolean flush) {
        byte[] data;
        if (payload == null) {
            data = EMPTY;
        } else {
            data = payload;
        }

        return sendRaw(headerType, id, flags, data, 0, data.length, flush);
    }

    public boolean sendFrameDefault(int headerType, int id, int flags, byte[] payload) {
        byte[] data;
        if (payload == null) {
            data = EMPTY;
        } else {
            data = payload;
        }

        return sendRaw(headerType, id, flags, data, 0, data.length, encryptionEnabled);
    }

    public boolean sendPacket(Packet packet) {
        return sendFrame(packet.type, packet.command, packet.value, packet.payload, encryptionEnabled);
    }

    public synchronized void flush() {
        codec.flush();
        hasPending = false;
    }

    /**
     * Returns null when the codec reports a negative length or the read fails. Otherwise it
     * returns a Packet built from the header, with a copied payload only when the frame is longer
     * than 10 bytes.
     */
    public synchronized Packet receive() {
        Packet packet = null;

        if (hasPending) {
            // Flushing first makes sure any queued request goes out before waiting for its reply.
            codec.flush();
            hasPending = false;
        }

        // The length covers the whole frame, header included, so the payload is this value minus
        // 10.
        int expectedLength = codec.peekLength((byte[])null);
        int payloadLength = expectedLength - 10;

        byte[] buffer = recvBuffer;
        if (expectedLength >= 0) {
            if (expectedLength > recvBuffer.length) {
                buffer = new byte[expectedLength];
            }

            int readLength = codec.read(buffer, 0, expectedLength);
            if (readLength >= 0) {
                packet = new Packet();
                packet.type = ByteUtils.readShort(buffer, 0);
                packet.command = ByteUtils.readInt(buffer, 2);
                packet.value = ByteUtils.readInt(buffer, 6);

                if (payloadLength > 0) {
                    packet.payload = new byte[payloadLength];
                    System.arraycopy(buffer, 10, packet.payload, 0, payloadLength);

                    // Only type-2 payloads are unmasked here; with a key of 0 the XOR leaves them
                    // unchanged.
                    if (packet.type == 2) {
                        xorBytes(packet.payload, 0, payloadLength, xorKey);
                    }
                }
            }
        }

        return packet;
    }

    /**
     * Returns true only if the codec opens, a first reply arrives, and a second reply of type 80
     * follows. On any failure the codec is closed, though resultCode keeps the value from a first
     * reply that did arrive.
     */
    public synchronized boolean connect(String host, int port, int timeout, int socketType, int mode) {
        boolean success = true;

        reset();

        this.mode = (socketType >= 12 ? 2 : socketType);

        if (!codec.open(host, port, this.mode, mode)) {
            success = false;
        } else {
            byte[] timeoutBuffer = new byte[2];

            // A negative timeout is sent as 0xFFFF in the 2-byte unsigned field.
            int directionOrTimeout = (timeout < 0 ? 0xFFFF : timeout);
            ByteUtils.writeUShort(timeoutBuffer, 0, directionOrTimeout);
            codec.writeRaw(timeoutBuffer);

            // Both handshake frames are queued without flushing and then written together by the
            // flush below; hasPending stays set, so the first receive flushes again.
            sendFrame(5, 11, 0, null, false);
            sendFrame(80, 0, 0, null, false);
            codec.flush();

            Packet packet = receive();
            if (packet == null) {
                success = false;
                codec.close();
            } else {
                resultCode = packet.value;

                packet = receive();
                if (packet == null || packet.type != 80) {
                    success = false;
                    codec.close();
                } else {
                    // The codec is marked active only after the type-80 reply confirms the
                    // handshake.
                    codec.setActive(true);
                }
            }
        }

        return success;
    }

    public void disconnect() {
        reset();
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Returns the previous value so a caller can restore it later.
     */
    public synchronized boolean setEncryptionEnabled(boolean enabled) {
        boolean previous = encryptionEnabled;
        encryptionEnabled = enabled;

        return previous;
    }

    /**
     * Typed sends use frame type 10 with zeroed flags. Untyped sends use type 0 with flags
     * 0x40000000|requestFlags when requestFlags is positive (5 gives 0x40000005) and 0 otherwise.
     */
    public boolean sendCommand(int type, byte[] payload, int offset, int length, int requestFlags, boolean typed) {
        return typed ? sendRaw(10, type, 0, payload, offset, length, encryptionEnabled) : sendRaw(0, type,
                requestFlags > 0 ? 0x40000000 | requestFlags : 0, payload, offset, length,
                encryptionEnabled);
    }

    public boolean sendData(int type, byte[] payload, int requestFlags) {
        byte[] data;
        if (payload == null) {
            data = EMPTY;
        } else {
            data = payload;
        }

        return sendCommand(type, data, 0, data.length, requestFlags, false);
    }

    public boolean sendBytes(int type, byte[] payload) {
        byte[] data;
        if (payload == null) {
            data = EMPTY;
        } else {
            data = payload;
        }

        return sendCommand(type, data, 0, data.length, 0, false);
    }

    /**
     * Sends a type-1 frame with no payload, with value carried in the header's second int.
     */
    public boolean sendCommandValue(int type, int value) {
        return sendFrameDefault(1, type, value, null);
    }

    /**
     * Lays out the prefix bytes first and then count ints, and sends them as type 6 with count in
     * the size field so sendRaw masks only the prefix. The values array must hold at least count
     * entries.
     */
    public synchronized boolean sendIntArray(int[] values, int count, byte[] prefix, int prefixOffset, int prefixLength,
            int requestFlags) {
        // For example, 3 values after a 5-byte prefix give 3*4+5 = 17 bytes.
        int totalLength = count * 4 + prefixLength;
        byte[] buffer = tempBuffer;
        if (totalLength > tempBuffer.length) {
            buffer = new byte[totalLength];
        }

        if (prefix != null && prefixLength > 0) {
            System.arraycopy(prefix, prefixOffset, buffer, 0, prefixLength);
        }

        for (int i = 0; i < count; i++) {
            ByteUtils.writeInt(buffer, prefixLength + i * 4, values[i]);
        }

        return sendRaw(6, count, requestFlags > 0 ? 0x40000000 | requestFlags : 0, buffer, 0,
                totalLength, encryptionEnabled);
    }

    public boolean sendIntArray(int[] values, int count, byte[] payload) {
        byte[] data;
        if (payload == null) {
            data = EMPTY;
        } else {
            data = payload;
        }

        return sendIntArray(values, count, data, 0, data.length, 0);
    }

    /**
     * Type-3 frames are never masked by sendRaw, whatever the key.
     */
    public boolean sendPayload(int type, byte[] payload, int offset, int length) {
        return sendRaw(3, type, 0, payload, offset, length, encryptionEnabled);
    }

    public boolean sendPayloadOrEmpty(int type, byte[] payload) {
        byte[] data;
        if (payload == null) {
            data = EMPTY;
        } else {
            data = payload;
        }

        return sendPayload(type, data, 0, data.length);
    }

    /**
     * Only the low 8 bits are kept, so 0x1FF becomes 0xFF; a key whose low byte is 0 switches
     * masking off.
     */
    public void setXorKey(int key) {
        xorKey = (byte)(key & 0xFF);
    }

    @Override
    protected void finalize() throws Throwable {
        // Closes the codec if the object is collected without disconnect having been called.
        reset();
        super.finalize();
    }
}
