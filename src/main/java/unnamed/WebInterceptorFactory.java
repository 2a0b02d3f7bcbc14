/*
 * Each call to create returns a new DnsWebInterceptor as the WebInterceptor.
 */
package unnamed;

/**
 * [拦截器工厂类]
 */

public class WebInterceptorFactory {
    
    public static WebInterceptor create() {
        return new DnsWebInterceptor();
    }

}
