/*
 * Serves selected WebView subresources through its own connection, sending them to another URL
 * taken from an HTTP DNS lookup when one exists. Both overloads filter to http/https stylesheet
 * and image URLs and open a connection to the original URL. If HttpDnsAgent returns a record with
 * a url, they open a connection to that url instead and send the original host in the Host header.
 * The body stream becomes the WebResourceResponse. Any URL or I/O failure, and any request that
 * was skipped, returns null, so the WebView fetches the resource itself.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.renbelia.android.core.job.net.i.QURL;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * [实现拦截接口]
 */

public class DnsWebInterceptor implements WebInterceptor {
    
    private final String TAG = DnsWebInterceptor.class.getName();

    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The request form also requires GET, so other methods are never intercepted; the
        // URL-string overload has no method to check.
        if (request != null && request.getUrl() != null 
                && request.getMethod().equalsIgnoreCase("get")) {
            Logger2.info(TAG, request.getUrl() + "");
            String protocol = request.getUrl().getScheme().trim();
            String url = request.getUrl().toString();
            if ((protocol.equalsIgnoreCase("http") || protocol.equalsIgnoreCase("https"))
                    && (url.contains(".css") || url.endsWith(".png") || url.endsWith(".jpg")
                    || url.endsWith(".gif"))) {
                try {
                    URL strUrl = new URL(url);
                    URLConnection conn = QURL.openConnection(strUrl);
                    // Only the first record is consulted. A null array, an empty array or a record
                    // with a null url keeps the connection to the original URL opened above.
                    DnsResult[] dnsResults = HttpDnsAgent.getInstance().lookupRecords(url);
                    if (dnsResults != null && dnsResults.length > 0 
                            && dnsResults[0].url != null) {
                        //ip访问
                        String strNewUrl = dnsResults[0].url;
                        conn = (HttpURLConnection) QURL.openConnection(new URL(strNewUrl));
                        String host = strUrl.getHost();
                        Logger2.info(TAG, strNewUrl);
                        // The Host header carries the name the page asked for, not the host in the
                        // rewritten URL.
                        conn.setRequestProperty("Host", host);
                    }
                    // getInputStream performs the request, and its IOException goes to the catch
                    // blocks and a null return. The charset is fixed to UTF-8 whatever the server
                    // sends.
                    return new WebResourceResponse(conn.getContentType(), "UTF-8", 
                            conn.getInputStream());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Logger2.info(TAG, url);
        if (!TextUtils.isEmpty(url) && Uri.parse(url).getScheme() != null) {
            String protocol = Uri.parse(url).getScheme().trim();
            if ((protocol.equalsIgnoreCase("http") || protocol.equalsIgnoreCase("https"))
                    && (url.contains(".css") || url.endsWith(".png")
                    || url.endsWith(".jpg") || url.endsWith(".gif"))) {
                try {
                    URL strUrl = new URL(url);
                    URLConnection conn = QURL.openConnection(strUrl);
                    DnsResult[] newUrl = HttpDnsAgent.getInstance().lookupRecords(url);
                    if (newUrl != null && newUrl.length > 0 && newUrl[0].url != null) {
                        String strNewUrl = newUrl[0].url;
                        conn = (HttpURLConnection) QURL.openConnection(new URL(strNewUrl));
                        String host = strUrl.getHost();
                        conn.setRequestProperty("Host", host);
                        Logger2.info(TAG, strNewUrl);
                    }
                    InputStream inputStream = conn.getInputStream();
                    return new  WebResourceResponse(conn.getContentType(), "UTF-8",
                            inputStream);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
