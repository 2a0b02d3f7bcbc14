/*
 * Static pass-throughs that forward logging, feature checks, flushing and listener registration
 * unchanged to UmengLogger, so a PlayerListener2 can serve as that logger's listener.
 */
package unnamed;

import android.content.Context;

import com.umeng.commonsdk.framework.UMLogDataProtocol;

public class LogFacade {
    public static void log(Context context, int n, UMLogDataProtocol uMLogDataProtocol, Object object) {
        UmengLogger.log(context, n, uMLogDataProtocol, object);
    }

    public static boolean isFeatureEnabled(int n) {
        return UmengLogger.isFeatureEnabled(n);
    }

    public static void flush() {
        UmengLogger.flush();
    }

    public static void setListener(PlayerListener2 playerListener2) {
        UmengLogger.setListener(playerListener2);
    }
}
