package unnamed;

import android.content.Context;

import com.privetix.aprsdk.ApMobileSDK;

/**
 * [HTTP DNS 错误上报]
 */
public class DnsReporter {

    private static final String KEY = "basic.httpDns";

    public DnsReporter(Context context) {
    }

    public void reportRedirectChain(String redirectChain) {
        ApMobileSDK.getInstance().appMonitor(KEY, "1", "redirect=" + redirectChain);
    }

    public void reportRecord(ReportRecord record) {
        ApMobileSDK.getInstance().appMonitor(KEY, "1", record.toReportString());
    }

    public void reportEvent(String url, String errorCode, String errorMsg) {
        reportRecord(new ReportRecord(url, errorCode, errorMsg));
    }

    public void reportResult(int errorCode, DnsResult result, String errorMsg, String actualReqUrl,
                             String hostName) {
        String ip = result == null ? "" : result.ip;
        reportRecord(new ReportRecord(actualReqUrl, String.valueOf(errorCode),
                errorMsg + "&host=" + hostName + "&ip=" + ip));
    }
}
