/*
 * Downloads the resource at a URL on its own thread into an app cache folder, writing first to a
 * temp file named by the MD5 of the URL plus ".temp" and then renaming it without that suffix. run
 * opens the temp stream, connects, copies the body in 8 KB chunks and then calls renameTempFile,
 * which calls the onDownloaded hook only if the rename succeeds. An IOException sets retryPending,
 * and the finally block calls run again on the same thread.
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

public class SimpleDownloader extends Thread
{
    private static final int MAX_RETRY_COUNT = 3;

    private String tempFilePath;
    /**
     * Checked with a post-increment, so values 0, 1 and 2 allow a retry and 3 stops it: at most
     * three retries, four attempts in all.
     */
    private volatile int retryCount = 0;
    /**
     * Set only in the catch block and cleared before a retry, so each nested run starts without a
     * pending retry.
     */
    private boolean retryPending = false;
    protected String url;
    private String cacheDir;

    public SimpleDownloader(Context context, String url)
    {
        this.url = url;
        cacheDir = getImageCacheDir(context);
    }

    private static String getImageCacheDir(Context context)
    {
        return getAdCacheDir(context, "img");
    }

    public static String getAdCacheDir(Context context, String dir){
        StringBuilder path = new StringBuilder();
        // Uses the internal cache when external storage is not mounted or has no cache folder;
        // either way the result ends in "ad/img" for images.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && context.getExternalCacheDir() != null)
        {
            path.append(context.getExternalCacheDir().getAbsolutePath());
        } else
        {
            path.append(context.getCacheDir().getAbsolutePath());
        }
        path.append(File.separator + "ad" + File.separator + dir);
        return path.toString();
    }

    @Override
    public void run()
    {
        FileOutputStream output = null;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try
        {
            // The temp file is opened before connecting, so if the folder cannot be created no
            // network request is made.
            output = openTempFileStream();
            conn = openConnection();
            conn.connect();

            inputStream = conn.getInputStream();
            byte[] data = new byte[1024 * 8];
            int read;
            while ((read = inputStream.read(data)) != -1)
            {
                output.write(data, 0, read);
            }
            output.flush();
            output.close();
            // Nulling the stream keeps the finally block from closing it a second time.
            output = null;

            renameTempFile();
        } catch (IOException e)
        {
            e.printStackTrace();
            retryPending = true;
        } finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (conn != null)
            {
                conn.disconnect();
            }
            try
            {
                if (output != null)
                {
                    output.flush();
                    output.close();
                }
                // 下载失败时重试，关闭文件出错时不再重试
                if (retryPending)
                {
                    retryPending = false;
                    // Retries recurse, so each nested run finishes, including its own finally
                    // block, before the outer one returns.
                    if (retryCount++ < MAX_RETRY_COUNT)
                    {
                        run();
                    }
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    private void renameTempFile()
    {
        File temp = new File(tempFilePath);
        if (temp != null && temp.exists())
        {
            // If the rename fails, the temp file stays and onDownloaded is not called.
            File file = new File(tempFilePath.replace(".temp", ""));
            boolean success = temp.renameTo(file);
            if (success)
            {
                onDownloaded(file);
            }
        }
    }

    /**
     * Default does nothing; subclasses get the final file on the downloader thread.
     */
    protected void onDownloaded(File file)
    {

    }

    private FileOutputStream openTempFileStream() throws IOException
    {
        // The same URL always gives the same temp name, and a new FileOutputStream overwrites any
        // earlier partial file.
        String fileName = Md5Utils.md5(url) + ".temp";
        File file = new File(cacheDir, fileName);
        if (!file.getParentFile().isDirectory())
        {
            boolean success = file.getParentFile().mkdirs();
            if (!success)
            {
                throw new IOException("cannot create download folder");
            }
        }
        tempFilePath = file.getAbsolutePath();
        return new FileOutputStream(tempFilePath);
    }

    private HttpURLConnection openConnection() throws IOException
    {
        HttpURLConnection conn = (HttpURLConnection) QURL.openConnection(new URL(url));
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setUseCaches(true);
        // Asks for an unencoded body, so the bytes copied are the resource as the server stores
        // it.
        conn.setRequestProperty("Accept-Encoding", "identity");
        return conn;
    }

    public static File getCacheFile(Context context, String url)
    {
        // No ".temp" suffix, so this names the finished file, which may not exist yet.
        String fileName = Md5Utils.md5(url);
        String path = getImageCacheDir(context);
        return new File(path, fileName);
    }
}
