/*
 * Downloads one image URL into an app cache folder on its own thread, writing to a temporary file
 * and renaming it once the copy ends. run opens the temp file, connects and streams the body.
 * finalizeTempFile then strips the suffix and hands the file to the overridable onFileReady hook.
 * An IOException marks a retry, which run performs by calling itself from its finally block after
 * closing the streams. getCachedFile rebuilds the final path from the same URL hash, so callers
 * can look for a finished file.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.renbelia.android.core.job.net.i.QURL;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Worker thread which downloads single image and passes result to callback.
 *
 */
public class ImageDownloadThread extends Thread {
    private static final int MAX_RETRIES = 3;
    protected String url;
    private String cacheDir;
    private volatile int retryCount = 0;
    private boolean retryPending = false;
    private String tempFilePath;

    public ImageDownloadThread(Context context, String url) {
        this.url = url;
        this.cacheDir = getImageCacheDir(context);
    }

    private static String getImageCacheDir(Context context) {
        return getAdCacheDir(context, "img");
    }

    /**
     * The external cache is used only when storage is mounted and the directory exists. Either
     * way, ad/<type> is appended, giving <cache>/ad/img for images.
     */
    public static String getAdCacheDir(Context context, String type) {
        StringBuilder sb = new StringBuilder();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && context.getExternalCacheDir() != null) {
            sb.append(context.getExternalCacheDir().getAbsolutePath());
        } else {
            sb.append(context.getCacheDir().getAbsolutePath());
        }

        sb.append(File.separator + "ad" + File.separator + type);

        return sb.toString();
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // The file is opened before connecting, so a folder that cannot be created fails
            // before any network use; on a retry the temp file is reopened and overwritten.
            out = openTempOutputStream();

            connection = createConnection();
            connection.connect();
            in = connection.getInputStream();

            byte[] buf = new byte[8192];
            int readed;
            while ((readed = in.read(buf)) != -1) {
                out.write(buf, 0, readed);
            }

            out.flush();
            out.close();
            // Nulling the reference stops the finally block from closing the stream a second time.
            out = null;

            finalizeTempFile();
        } catch (IOException e) {
            e.printStackTrace();
            // Only an IOException marks a retry; any other exception ends the thread without one.
            retryPending = true;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
                // The flag is reset before the nested call, so that attempt starts with a clean
                // state.
                if (retryPending) {
                    retryPending = false;
                    // The post-increment lets counts 0, 1 and 2 through, allowing at most three
                    // retries and four attempts in all, each nested in the previous call's stack.
                    if (retryCount++ < MAX_RETRIES) {
                        run();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void finalizeTempFile() {
        File temp = new File(tempFilePath);
        if (temp != null && temp.exists()) {
            File file = new File(tempFilePath.replace(".temp", ""));
            // If the rename fails, onFileReady is not called and no retry follows.
            if (temp.renameTo(file)) {
                onFileReady(file);
            }
        }
    }

    protected void onFileReady(File file) {

    }


    private FileOutputStream openTempOutputStream() throws IOException {
        // The name is the URL hash plus .temp; getCachedFile uses the same hash without the
        // suffix.
        String hash = HashUtil.hash(url) + ".temp";
        File target = new File(cacheDir, hash);
        if (target.getParentFile().isDirectory() || target.getParentFile().mkdirs()) {
            tempFilePath = target.getAbsolutePath();
            return new FileOutputStream(tempFilePath);
        } else {
            throw new IOException("cannot create download folder");
        }
    }

    private HttpURLConnection createConnection() throws IOException {
        URL imageUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) QURL.openConnection(imageUrl);
        // Both connecting and reading wait up to 30 seconds each.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setUseCaches(true);

        // Identity encoding asks for an uncompressed body, so the bytes written are the image file
        // as the server sends it.
        connection.setRequestProperty("Accept-Encoding", "identity");

        return connection;
    }

    public static File getCachedFile(Context context, String url) {
        String hash = HashUtil.hash(url);
        return new File(getImageCacheDir(context), hash);
    }

}
