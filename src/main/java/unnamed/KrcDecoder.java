/*
 * Turns KRC lyric data into text. readFileAsText opens a file and hands the stream to
 * readStreamAsText, which reads it fully into memory and passes the bytes to decryptAndInflate.
 * That method drops a 4-byte header, XORs each remaining byte with the key cycled by position,
 * zlib-inflates the result and decodes it as UTF-8. Stream and inflater errors propagate to the
 * caller.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.Inflater;

/**
 * 歌词解密
 */
public class KrcDecoder {

    // The first 4 bytes of the Krc file are header information. The header
    // should be skipped and then the rest of the data should be XOR'ed with the
    // key.
    private static final int[] XOR_KEY = {

    };

    public static String decryptAndInflate(byte[] Before)
            throws Exception {
        // Input of 4 bytes or fewer has no payload after the header, so null is returned instead
        // of an empty string.
        if (Before.length <= 4) {
            return null;
        }
        byte[] buffer = new byte[Before.length - 4];

        int index = 0;
        for (int ii = 0; ii < buffer.length; ii++) {
            // Payload byte ii comes from input byte ii+4. index wraps to zero after the last key
            // entry, so with a key of n entries, payload byte n uses key entry 0 again.
            buffer[ii] = (byte) (Before[ii + 4] & 0xff ^ XOR_KEY[index]);
            index++;
            if (index >= XOR_KEY.length) {
                index = 0;
            }
        }
        byte[] output;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Inflater decompresser = new Inflater();
            byte[] Buffers = new byte[1024];
            decompresser.setInput(buffer,0,buffer.length);
            // Inflates into a 1 KB scratch buffer until the zlib stream reports its end, so output
            // of any size accumulates in baos.
            while(!decompresser.finished()){
                int count = decompresser.inflate(Buffers);
                if(count > 0){
                    baos.write(Buffers,0,count);
                }
            }
            decompresser.end();
            output = baos.toByteArray();

        } catch (Exception e) {
            throw e;
        }

        String s = null;
        try {
            // If decoding throws UnsupportedEncodingException, the trace is printed and null is
            // returned.
            s = new String(output, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return s;
    }

    /*
     * 把流data 解密，并返回utf8的字符串
     */
    public static String readStreamAsText(InputStream data) throws Exception {

        int CHUNK_SIZE = 16 * 1024;
        byte[] m_buffer = new byte[CHUNK_SIZE];

        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = null;
        int l = -1;
        try {
            // read returns -1 at end of stream, which ends the loop; a zero-length read writes
            // nothing and the loop continues.
            while ((l = data.read(m_buffer, 0, m_buffer.length)) >= 0) {

                buf.write(m_buffer, 0, l);

            }
            b = buf.toByteArray();
        } catch (IOException e1) {
            throw e1;
        } finally {
            try {
                buf.close();
            } catch (IOException e) {
            }
        }
        // Decoding starts only after the whole stream is buffered, because decryptAndInflate works
        // on one complete byte array.
        return decryptAndInflate(b);

    }

    public static String readFileAsText(String filename) throws Throwable {
        FileInputStream fis = null;
        String text = null;
        try {
            fis = new FileInputStream(filename);
        } catch (final IOException e1) {
            throw e1;
        }
        text = KrcDecoder.readStreamAsText(fis);
        try {
            fis.close();
        } catch (final IOException e1) {
            throw e1;
        }
        return text;
    }

    /**
     * Decodes one fixed KRC file path and prints the resulting text to standard output.
     */
    public static void main(String[] args) throws Throwable {
        System.out.println("FUCK");

        final String FILE = "e:/bingyu.krc";
        String text = readFileAsText(FILE);
        System.out.println(text);
    }
}
