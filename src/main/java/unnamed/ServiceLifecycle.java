/*
 * Declares the Android service lifecycle callbacks: create, start command, bind, destroy.
 */
package unnamed;

import android.content.Intent;
import android.os.IBinder;

public interface ServiceLifecycle {
	
	void onCreate();
	
	int onStartCommand(Intent intent, int flags, int startId);
	
	IBinder onBind(Intent intent);
	
	void onDestroy();
}
