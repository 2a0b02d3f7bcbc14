/*
 * Resolves URLs by following HTTP redirects by hand, either synchronously or off the main thread
 * with the result delivered back on the main thread, and also offers small URL helpers.
 * resolveAsync queues a ResolveUrlTask, which calls resolveAndDeliver on a worker thread. That
 * method posts a DeliverUrlTask to the main thread, which calls deliverResult and so reaches the
 * callback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renbelia.android.core.job.net.i.QURL;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class UrlManager {
    private static final String TAG = "UrlManager";

    // Follows redirects manually via the "location" header; falls back to the
    // URL re-decoded from ISO-8859-1 bytes as UTF-8 when there is none.
    private static String resolveRedirect(String url) {
        // Each top-level resolution starts a fresh visited set, which all recursive calls in that
        // chain share.
        return resolveRedirect(url, new HashSet<String>());
    }

    private static String resolveRedirect(String url, Set<String> visited) {
        String resolvedUrl;
        HttpURLConnection connection = null;
        try {
            Logger2.logCaller();
            URL urlObj = new URL(url);
            connection = (HttpURLConnection) QURL.openConnection(urlObj);
            // Automatic following is turned off so the redirect target stays readable in the
            // location header.
            connection.setInstanceFollowRedirects(false);
            if (connection.getHeaderFields() == null || connection.getHeaderFields().isEmpty()) {
                Logger2.logCallerMessage("no headers ");
                resolvedUrl = new String(url.getBytes("ISO-8859-1"), "UTF-8");
            } else {
                Logger2.logCallerMessage("url = " + url + " headers = " + connection.getHeaderFields().toString());
                String location = connection.getHeaderField("location");
                connection.disconnect();
                // A missing location ends the chain, and so does a location already seen. A
                // redirect loop therefore returns the current URL instead of recursing forever.
                if (TextUtils.isEmpty(location) || !visited.add(location)) {
                    resolvedUrl = new String(url.getBytes("ISO-8859-1"), "UTF-8");
                } else {
                    Logger2.logCallerMessage(location);
                    resolvedUrl = resolveRedirect(location, visited);
                }
            }
        } catch (Exception e) {
            Logger2.logCallerMessage(e.toString());
            e.printStackTrace();
            // Any failure, such as a malformed URL or a network error, returns the input
            // unchanged.
            resolvedUrl = url;
            Logger2.logCallerMessage(resolvedUrl);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resolvedUrl;
    }

    public static void resolveAsync(String url, UrlCallback callback) {
        ThreadUtils.execute(new ResolveUrlTask(url, callback));
    }

    static final void resolveAndDeliver(String url, UrlCallback callback) {
        String resolvedUrl = resolveRedirect(url);
        ThreadUtils.runOnMain(new DeliverUrlTask(callback, resolvedUrl));
    }

    static final void deliverResult(UrlCallback callback, String resolvedUrl) {
        callback.onResult(resolvedUrl);
    }

    public static String identity(String url) {
        return url;
    }

    public static String appendTimestamp(String url) {
        // Appends the current time as a query part so each call yields a distinct URL: a.html gets
        // ?millis and a.html?x=1 gets &millis.
        return url.indexOf("?") == -1
                ? url + "?" + System.currentTimeMillis()
                : url + "&" + System.currentTimeMillis();
    }

    public static void openUrl(Context context, String url) {
        // Skips the launch when NumberFormatter.isEmpty reports the url empty. Otherwise it starts
        // a VIEW intent, so whichever app handles the scheme opens the URL.
        if (!NumberFormatter.isEmpty((CharSequence) url)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }

    public interface UrlCallback {
        void onResult(String result);
    }
}
