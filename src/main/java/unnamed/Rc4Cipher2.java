/*
 * Implements the RC4 stream cipher. The constructor runs the key schedule over the key bytes, and
 * each process call XORs the input with the next keystream bytes, continuing where the previous
 * call stopped. A null key puts the instance in pass-through mode, where data is copied unchanged.
 */
package unnamed;

public class Rc4Cipher2 {

    public static final String TAG = "CoreRC4";
    private int[] sBox = new int[256];
    /**
     * Both indices are -1 for a null key, which transformBytes reads as copy-only. Otherwise they
     * start at 0.
     */
    private Integer indexI = null;
    private Integer indexJ = null;

    private String key;

    public void process(byte[] inBuf, int inOff, byte[] outBuf, int outOff, int inLen) {
        transformBytes(inBuf, inOff, outBuf, outOff, inLen);
    }

    public Rc4Cipher2(byte[] key, String sign) {
        this.initKey(key);
    }

    private void initKey(byte[] key) {
        if (key == null) {
            this.indexI = this.indexJ = -1;
        } else {
            //初始化对称矩阵,S[i]=i
            for (int s = 0; s < 256; ++s) {
                this.sBox[s] = s;
            }

            int j = 0;
            int j2 = 0;
            for (int i = 0; i < 256; ++i) {
                int t1 = sBox[i];
                //mod 256
                j2 = (j2 + t1 + key[j] & 0xFF) & 0xFF;
                
                //将S[i]与S[j]对调
                this.sBox[i] = this.sBox[j2];
                this.sBox[j2] = t1;

                j++;
                // The key is repeated cyclically, so a 3-byte key feeds bytes 0, 1, 2, 0, 1, 2 and
                // so on into the 256 swap steps.
                if (j >= key.length) {
                    j = 0;
                }
            }

            this.indexI = Integer.valueOf(0);
            this.indexJ = Integer.valueOf(0);
        }
    }

    private void transformBytes(byte[] in, int inOff, byte[] out, int outOff, int len) {
        if ((this.indexI.intValue() >= 0) && (this.indexJ.intValue() >= 0)) {
            while ( 0 < len) {
                
                  //Y=(Y+1)mod256 Z=S[(Z+S[Y])mod256] 
                  //将随机数与输入数据异或后生成加密或解密后的串
                
                this.indexI = Integer.valueOf(this.indexI.intValue() +1 & 0xFF);
                int si = this.sBox[this.indexI.intValue()];
                
                this.indexJ = Integer.valueOf(this.indexJ.intValue() + si & 0xFF);
                this.sBox[this.indexI.intValue()] = this.sBox[this.indexJ.intValue()];
                int sj = this.sBox[this.indexJ.intValue()];
                this.sBox[this.indexJ.intValue()] = si;

                // The sign extension from the byte cast does not matter, because only the low
                // eight bits survive the XOR and the final cast.
                int k = (byte) this.sBox[(si + sj & 0xFF)];

                out[outOff] = (byte) (k ^ in[inOff]);

                ++inOff;
                ++outOff;

                --len;
            }
        } else if ((in == out) && (inOff == outOff)) {
            // 无密钥且原地处理时无需复制
        } else {
            System.arraycopy(in, inOff, out, outOff, len);
        }
    }
}
