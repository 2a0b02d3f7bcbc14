/*
 * Frames and encrypts outgoing requests and decrypts and checks replies, with the network exchange
 * itself done by CipherHelper. sendRequest builds a packet from plaintext, passes it to
 * cipherHelper.exchange, and parses the reply, filling the caller's Session with a key, a two-byte
 * token and an expiry time. One random session key, held statically and created on first use,
 * encrypts outgoing bodies and decrypts incoming ones, so every instance shares it. Failures at
 * any step are swallowed and show up as a null result.
 */
package unnamed;

import android.text.format.Time;
import android.util.Log;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class V6ProtocolCodec {
    /**
     * Shared by all instances and created once by buildPacket. parseResponse depends on it, so a
     * reply can only be read after a packet has been built.
     */
    private static byte[] sessionKey = null;
    private static final byte[] emptyKey = new byte[0];
    private static final byte[] emptyIv = new byte[0];
    private CipherHelper cipherHelper;
    private byte[][] keySets;
    private byte protocolVersion;
    private byte[] keyIds;

    /**
     * Filled only by a reply that passes the checksum. expiresAt stays 0 until then.
     */
    static class Session {
        public long expiresAt;
        public byte[] key;
        public byte[] token;

        Session() {
            this.expiresAt = 0L;
        }
    }

    V6ProtocolCodec(CipherHelper cipherHelper, byte[][] keySets, byte protocolVersion, byte[] keyIds) {
        this.cipherHelper = cipherHelper;
        this.keySets = keySets;
        this.protocolVersion = protocolVersion;
        this.keyIds = keyIds;
    }

    /**
     * Returns null if packet building fails, the exchange returns null, or the reply is rejected.
     */
    byte[] sendRequest(byte[] data, Session session) {
        byte[] result = null;
        byte[] packet = buildPacket(data);
        if (packet != null) {
            byte[] response = cipherHelper.exchange(packet);
            if (response != null) {
                result = parseResponse(response, session);
            }
        }
        return result;
    }

    private byte[] buildPacket(byte[] data) {
        byte[] packet = null;
        int i = 0;
        if (sessionKey == null) {
            sessionKey = randomKey();
        }
        try {
            int keyLength;
            int bodyLength = 0;
            Time time = new Time();
            time.setToNow();
            // pick one of the two key sets by the parity of the current second
            int keyIndex = (time.second % 2) + 1;
            // The session key is sent encrypted under the chosen key set. The body is the
            // compressed data encrypted with that same session key.
            byte[] encryptedKey = AesEncryptor.encrypt(this.keySets[keyIndex - 1], emptyIv, sessionKey);
            byte[] compressed = Compressor.compress(data);
            byte[] encryptedBody = KeyedCipher.encrypt(sessionKey, compressed);
            if (encryptedKey == null || encryptedBody == null) {
                // When either encryption returns null, packet stays null and the method returns
                // null.
                keyLength = 0;
            } else {
                keyLength = encryptedKey.length;
                bodyLength = encryptedBody.length;
                // The total is the 14-byte header plus both encrypted parts: a 32-byte key and a
                // 100-byte body give 146.
                int packetLength = (keyLength + 14) + bodyLength;
                int payloadLength = packetLength - 14;
                packet = new byte[packetLength];
            }
            if (packet != null) {
                // fixed 14-byte header followed by the encrypted key and the encrypted body
                packet[0] = (byte) 14;
                packet[1] = (byte) 6;
                packet[2] = (byte) 52;
                packet[3] = (byte) 50;
                // The key-id byte tells which key set encrypted the session key, and keyIndex
                // selects it.
                if (keyIndex == 1) {
                    packet[4] = this.keyIds[0];
                } else {
                    packet[4] = this.keyIds[1];
                }
                // Stores the encrypted key length in 8-byte units: 32 bytes are stored as 4.
                packet[5] = (byte) (encryptedKey.length / 8);
                // The checksum of the uncompressed plaintext fills bytes 6 onward. Bytes 10 and 11
                // are zeroed next, so it is expected to be 4 bytes long.
                byte[] checksumBytes = AesEncryptor.toBytes(Checksum.compute(data), true);
                for (int j = 0; j < checksumBytes.length; j++) {
                    packet[j + 6] = checksumBytes[j];
                }
                packet[10] = (byte) 0;
                packet[11] = (byte) 0;
                packet[12] = this.protocolVersion;
                packet[13] = (byte) 0;
                for (int j = 0; j < keyLength; j++) {
                    packet[j + 14] = encryptedKey[j];
                }
                while (i < bodyLength) {
                    packet[(keyLength + 14) + i] = encryptedBody[i];
                    i++;
                }
            }
        } catch (Exception e) {
        }
        // Null if encryption failed or any exception was thrown, because the empty catch above
        // discards the error.
        return packet;
    }

    private byte[] parseResponse(byte[] response, Session session) {
        byte[] result = null;
        // Replies shorter than 16 bytes are ignored because the header alone takes 16 bytes.
        if (response != null && response.length >= 16) {
            try {
                int i;
                byte headerLength = response[0];
                byte version = response[1];
                byte errorCode = response[2];
                byte reserved = response[3];
                byte keyLength = response[11];
                if (errorCode != (byte) 0) {
                    // A non-zero error code is logged here, and the check below then rejects the
                    // reply.
                    Log.d("V6Protocol", "V6Protocol error:" + String.valueOf(errorCode));
                }
                if (headerLength == 16 && version == (byte) 6 && errorCode == (byte) 0) {
                    int length = response.length - headerLength;
                    byte[] body = new byte[length];
                    for (i = headerLength; i < response.length; i++) {
                        body[i - headerLength] = response[i];
                    }
                    // Decrypts the body after the 16-byte header with the static session key and
                    // then decompresses it. The result starts with keyLength bytes of the new key,
                    // followed by the payload.
                    byte[] decrypted = Compressor.decompress(KeyedCipher.decrypt(sessionKey, body));
                    byte[] checksumBytes = new byte[4];
                    for (i = 0; i < 4; i++) {
                        checksumBytes[i] = response[i + 4];
                    }
                    // Bytes 4..7 of the reply carry the checksum of the decompressed plaintext. On
                    // a mismatch the result stays null and the session is left unchanged.
                    if (AesEncryptor.toInt(checksumBytes, true) == Checksum.compute(decrypted)) {
                        session.key = new byte[keyLength];
                        for (i = 0; i < keyLength; i++) {
                            session.key[i] = decrypted[i];
                        }
                        int payloadLength = decrypted.length - keyLength;
                        result = new byte[payloadLength];
                        for (i = 0; i < payloadLength; i++) {
                            result[i] = decrypted[keyLength + i];
                        }
                        // The token comes from bytes 12 and 13 of the reply header.
                        session.token = new byte[]{response[12], response[13]};
                        // Bytes 14 and 15 give a lifetime in minutes, which becomes an absolute
                        // time: 30 gives 30 * 60 * 1000 = 1,800,000 ms after now.
                        session.expiresAt = (AesEncryptor.toInt(new byte[]{response[14], response[15]}, true) * 60L) * 1000L;
                        session.expiresAt = System.currentTimeMillis() + session.expiresAt;
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Produces a 16-byte random key. If getInstance throws NoSuchAlgorithmException, a default
     * SecureRandom fills the 16 bytes instead.
     */
    private static byte[] randomKey() {
        byte[] key;
        try {
            SecureRandom instance = SecureRandom.getInstance("");
            key = new byte[16];
            instance.nextBytes(key);
        } catch (NoSuchAlgorithmException e) {
            SecureRandom random = new SecureRandom();
            key = new byte[16];
            random.nextBytes(key);
        }
        return key;
    }
}
