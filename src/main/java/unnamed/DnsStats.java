package unnamed;

import com.privetix.aprsdk.ApMobileSDK;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * [缓存命中统计，flush 时上报并清零]
 */
public class DnsStats {

    private static final AtomicInteger hits = new AtomicInteger();
    private static final AtomicInteger misses = new AtomicInteger();

    static void hit() {
        hits.incrementAndGet();
    }

    static void miss() {
        misses.incrementAndGet();
    }

    public static void flush() {
        int hit = hits.getAndSet(0);
        int miss = misses.getAndSet(0);
        if (hit + miss > 0) {
            ApMobileSDK.getInstance().appMonitor("basic.httpDns", "0", "hit=" + hit + "&miss=" + miss);
        }
    }
}
