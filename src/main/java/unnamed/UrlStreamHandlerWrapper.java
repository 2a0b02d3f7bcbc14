/*
 * Wraps another URLStreamHandler so that connections it opens come back wrapped: HTTPS connections
 * as ApHttpsConnection and other HTTP connections as HttpUrlConnectionWrapper. Connections of any
 * other type are returned unchanged. Because URLStreamHandler.openConnection is protected, both
 * overloads reach the wrapped handler's method through reflection. URL parsing, formatting,
 * default port and host lookup use the base class's own implementations, not the wrapped
 * handler's.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import javax.net.ssl.HttpsURLConnection;

public class UrlStreamHandlerWrapper extends URLStreamHandler{
  /**
   * The handler that actually opens connections; only the two openConnection overloads consult it.
   */
  private URLStreamHandler handler;
  private final String TAG = "APURLStreamHandler";

  public UrlStreamHandlerWrapper(URLStreamHandler handler) {
    this.handler = handler;
  }

  @Override
  protected void setURL(URL url, String protocol, String host, int port, String authority, String userInfo, String file, String query, String ref) {
    super.setURL(url, protocol, host, port, authority, userInfo, file, query, ref);
  }

  @Override
  protected String toExternalForm(URL u) {
    return super.toExternalForm(u);
  }

  @Override
  protected int getDefaultPort() {
    return super.getDefaultPort();
  }

  @Override
  protected void parseURL(URL u, String spec, int start, int limit) {
    super.parseURL(u, spec, start, limit);
  }

  @Override
  protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
    LogUtils.debug(TAG, "openConnection+proxy");
    Class[] paramters = new Class[2];
    paramters[0] = URL.class;
    paramters[1] = Proxy.class;
    URLConnection conn = null;
    try {
      // The method is looked up on URLStreamHandler itself, and invoking it on handler dispatches
      // to the handler's own override. setAccessible is needed because the method is protected.
      Method method2 = URLStreamHandler.class.getDeclaredMethod("openConnection", paramters);
      method2.setAccessible(true);
      conn = (URLConnection) method2.invoke(handler, u, proxy);
      if (conn instanceof HttpsURLConnection) {
        return new ApHttpsConnection((HttpsURLConnection) conn);
      } else if (conn instanceof HttpURLConnection) {
        return new HttpUrlConnectionWrapper((HttpURLConnection) conn);
      }
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      // An IOException thrown by the wrapped handler is unwrapped and rethrown as is, so callers
      // see the original error.
      if (e.getCause() instanceof IOException) {
        throw (IOException) e.getCause();
      }
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    // This is reached only when no wrapper was returned: conn is either null after a failure or an
    // unwrapped connection that is not HTTP.
    return conn;
  }

  @Override
  protected URLConnection openConnection(URL u) throws IOException {
    LogUtils.debug(TAG, "openConnection");

    Class[] paramters = new Class[1];
    paramters[0] = URL.class;
    URLConnection conn = null;
    try {
      Method method2 = URLStreamHandler.class.getDeclaredMethod("openConnection", paramters);
      method2.setAccessible(true);
      conn = (URLConnection) method2.invoke(handler, u);
      if (conn instanceof HttpsURLConnection) {
        return new ApHttpsConnection((HttpsURLConnection) conn);
      } else if (conn instanceof HttpURLConnection) {
        return new HttpUrlConnectionWrapper((HttpURLConnection) conn);
      }
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      if (e.getCause() instanceof IOException) {
        throw (IOException) e.getCause();
      }
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    return conn;
  }

  @Override
  protected InetAddress getHostAddress(URL u) {
    return super.getHostAddress(u);
  }
}
