/*
 * Process-wide static holder for the Context and account logic, filled by init (IMClient.init
 * calls it); getContext returns null and getUid throws NullPointerException until then.
 */
package unnamed;

import android.content.Context;

import com.valnetec.voiceroom.net.server.IAccountLogic;

public class AppHolder {
    private static final String TAG = "LibraryApplet";

    private static Context context;
    private static IAccountLogic accountLogic;
    
    public static void init(Context ctx, IAccountLogic logic){
        context = ctx;
        accountLogic = logic;
    }
    
    public static Context getContext(){
        return context;
    }

    public static Object getUid(){
        return accountLogic.getUid();
    }
    
}
