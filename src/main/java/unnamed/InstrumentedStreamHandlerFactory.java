/*
 * Supplies URL stream handlers. For any protocol cached in AgentInit.handlerCache, each call wraps
 * the cached handler in a new UrlStreamHandlerWrapper. For other protocols it returns null, which
 * makes URL fall back to its usual handler lookup.
 */
package unnamed;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class InstrumentedStreamHandlerFactory implements URLStreamHandlerFactory {

  @Override public URLStreamHandler createURLStreamHandler(String protocol) {

    if (AgentInit.handlerCache.containsKey(
        protocol)) {
      return new UrlStreamHandlerWrapper((URLStreamHandler) AgentInit.handlerCache.get(protocol));
    } else {
      return null;
    }
  }
}
