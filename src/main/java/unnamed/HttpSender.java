package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

/**
 * Posts one report packet to the report server and returns the bytes of its answer (null when the
 * request fails or the server answers other than 200). Reports are only sent under a key set: with
 * none set nothing is sent and the answer is null.
 */
public class HttpSender {

    private final String url;
    private final String host;
    private final boolean gzip;
    private byte[][] keySets;
    private byte[] keyIds;

    /**
     * @param host sent as the Host header when not empty
     * @param gzip whether the packet is sent gzip-compressed
     */
    public HttpSender(String url, String host, boolean gzip) {
        this.url = url;
        this.host = host;
        this.gzip = gzip;
    }

    public void setKeys(byte[][] keySets, byte protocolVersion) {
        this.keySets = keySets;
    }

    public void setKeyIds(byte[] keyIds) {
        this.keyIds = keyIds;
    }

    public byte[] send(byte[] packet) throws IOException {
        if (keySets == null || keySets.length == 0 || keyIds == null) {
            return null;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            if (host != null && !host.isEmpty()) {
                conn.setRequestProperty("Host", host);
            }
            byte[] body = packet;
            if (gzip) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                    out.write(packet);
                }
                body = zipped.toByteArray();
                conn.setRequestProperty("Content-Encoding", "gzip");
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    answer.write(buf, 0, n);
                }
            }
            return answer.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
