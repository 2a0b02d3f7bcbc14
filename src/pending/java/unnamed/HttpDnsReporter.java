/*
 * Sends monitoring data and click events through ApMobileSDK. checkWaste counts matches between a
 * new DNS cache entry's IPs and those of older entries. When the count equals the new entry's
 * record count, it uploads a collection report for the new host.
 */
package unnamed;

import com.privetix.aprsdk.ApMobileSDK;

import java.util.ArrayList;

/**
 * [错误信息上报]
 */

public class HttpDnsReporter {
    
    private static final String TAG = HttpDnsReporter.class.getName();

    public static void checkWaste(ArrayList<CacheEntry> oldCache, CacheEntry newCache) {
        Logger2.error("updateWaste", "start check...");
        try {
            // same counts every old/new pair with equal IPs across all old entries, so an IP held
            // by two old entries counts twice.
            int same = 0;
            for (CacheEntry oldCacheEntry : oldCache) {
                if (oldCacheEntry == null || oldCacheEntry.ipRecords == null) {
                    continue;
                }
                for (IpRecord oldIpRecord : oldCacheEntry.ipRecords) {
                    if (newCache != null && newCache.ipRecords != null && newCache.ipRecords.size() > 0) {
                        for (IpRecord newIpRecord : newCache.ipRecords) {
                            if (oldIpRecord.ip.equals(newIpRecord.ip)) {
                                same++;
                            }
                        }
                    }
                }
            }
            // A report is sent only when the pair count equals the new record count. For example,
            // two new IPs each found once among old entries gives 2 == 2. The same IPs each found
            // twice gives 4, and nothing is sent.
            if (newCache.ipRecords != null && same == newCache.ipRecords.size()) {
                String collections = new CollectionReport(newCache.host).toReportString();
                uploadCollection(collections);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void uploadCollection(String param) {
        Logger2.info(TAG, "collection parse start upload...");
        // Each upload passes an event name, a fixed "0" second argument and the string payload to
        // appMonitor.
        ApMobileSDK.getInstance().appMonitor("basic.httpDns", "0", param);
    }
    
    public static void uploadFeedback(String param) {
        Logger2.info(TAG, "feedback start upload...");
        ApMobileSDK.getInstance().appMonitor("basic.feedback", "0", param);
    }
    
    public static void uploadVideoError(String param) {
        ApMobileSDK.getInstance().appMonitor("basic.videoError", "0", param);
    }
    
    public static void reportClickF() {
        ApMobileSDK.getInstance().clickEvent(AppConstants.CLICK_EVENT_F);
    }
    
    public static void reportClickE() {
        ApMobileSDK.getInstance().clickEvent(AppConstants.CLICK_EVENT_E);
    }
    
}
