/*
 * Stateful RC4 stream cipher. The constructor runs key scheduling over a 256-entry permutation,
 * and each process call XORs bytes with the next keystream bytes, continuing where the previous
 * call stopped. Encrypting and decrypting are the same call on a fresh instance built from the
 * same key.
 */
package unnamed;

public class Rc4Cipher {
    public static final String NAME = "CoreRC4";

    private String name;
    private int[] sbox = new int[256];
    /**
     * Keystream positions. Both are set to -1 when there is no key, and xorBytes then copies
     * instead of encrypting.
     */
    private Integer iIndex = null, jIndex = null;

    public Rc4Cipher(byte[] key, String name) {
        initState(key);
    }

    private void initState(byte[] key) {
        if (key == null) {
            iIndex = -1;
            jIndex = -1;
            return;
        }

        for (int k = 0; k < 256; k++) {
            sbox[k] = k;
        }

        int index = 0;
        int i = 0;
        for(int k = 0; k < 256; k++) {
            int t = sbox[k];

            // Key bytes are cycled through index and read as unsigned, so a non-null key needs at
            // least one byte. With key {1}, k=0 gives i=0+0+1=1 and swaps entries 0 and 1; k=1
            // gives i=1+0+1=2.
            i = ((i + t) + (key[index] & 0xff)) & 0xff;

            sbox[k] = sbox[i];
            sbox[i] = t;

            index++;
            if (index >= key.length) {
                index = 0;
            }
        }

        iIndex = 0;
        jIndex = 0;
    }

    public void process(byte[] input, int inOff, byte[] output, int outOff, int length) {
        xorBytes(input, inOff, output, outOff, length);
    }

    // Without a key the input is copied unchanged
    private void xorBytes(byte[] input, int inOff, byte[] output, int outOff, int length) {
        if (iIndex >= 0 && jIndex >= 0) {
            while (length > 0) {
                iIndex = (iIndex + 1) & 0xff;
                int s1 = sbox[iIndex];
                jIndex = (jIndex + s1) & 0xff;
                sbox[iIndex] = sbox[jIndex];
                int s2 = sbox[jIndex];
                sbox[jIndex] = s1;
                byte inByte = input[inOff];
                // After entries i and j are swapped, the permutation entry at (s1+s2) mod 256 is
                // XORed with the input byte; input and output may be the same array.
                output[outOff] = (byte) (sbox[(s1 + s2) & 0xff] ^ inByte);
                inOff++;
                outOff++;
                length--;
            }
        } else if (input != output || inOff != outOff)
            System.arraycopy(input, inOff, output, outOff, length);
    }
}
