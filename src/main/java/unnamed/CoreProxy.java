/*
 * Keeps a static registry from interface class to implementation. init creates the seat, message,
 * voice and room plugins, attaches each to the room core from RoomClient, and stores them under
 * their interface keys. It then adds the room-list service and the account manager. getService
 * reads that map, so it returns null for any key until init has stored it. release and
 * removeCallbacks walk the same map: release detaches plugins or uninitializes managers, and
 * removeCallbacks clears a referer's callbacks from BaseManager entries.
 */
package unnamed;

import android.content.Context;

import com.valnetec.base.utils.IReferable;
import com.valnetec.voiceroom.RoomClient;
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin;
import com.valnetec.voiceroom.core.IRoomCore;
import com.valnetec.voiceroom.net.manager.BaseManager;
import com.valnetec.voiceroom.net.manager.IManager;
import com.valnetec.voiceroom.net.manager.plugin.AbstractPlugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CoreProxy {

	private static final String TAG = "CoreProxy";
	/**
	 * A concurrent map lets getService run on any thread while init or release are working, and
	 * lets the loops below iterate without ConcurrentModificationException.
	 */
	private static final Map<Class<?>,Object> sServiceMap = new ConcurrentHashMap<Class<?>, Object>();
	
	@SuppressWarnings("unchecked")
	public static <T> T getService(Class<T> cls){
		return (T) sServiceMap.get(cls);
	}
	
	public static IRoomCore getRoomCore(){
		return RoomClient.getCore();
	}
	
	public static void init(Context context) {


		RoomSeatPlugin seatpl = new RoomSeatPlugin();
		getRoomCore().attachPlugin(seatpl);
		sServiceMap.put(SeatPlugin.class, seatpl);
		
		MessagePluginImpl messageManager2 = new MessagePluginImpl();
		getRoomCore().attachPlugin(messageManager2);
		sServiceMap.put(MessagePlugin.class, messageManager2);


		// Attached to the core but not stored in the map, so no getService key reaches it.
		RoomEventNotifier2 notifier2 = new RoomEventNotifier2();
		getRoomCore().attachPlugin(notifier2);

		
		VoicePlugin voicePlugin = new VoicePlugin(context);
		RoomClient.getCore().attachPlugin(voicePlugin);
		sServiceMap.put(IVoicePlugin.class, voicePlugin);
		
		RoomManagerPlugin room = new RoomManagerPlugin();
		RoomClient.getCore().attachPlugin(room);
		sServiceMap.put(RoomPlugin.class, room);
		

		sServiceMap.put(RoomListService.class, new RoomApiManager());
		
		// Taken from the lazy singleton, so a getAccountManager call made before init returns the
		// same instance that init then initializes and registers.
		AccountManager m = getAccountManager();
		m.init();
		sServiceMap.put(AccountManager.class, m);
	}
	
	
	/**
	 * volatile makes a fully constructed instance visible to threads that take the unlocked first
	 * check.
	 */
	private static volatile AccountManager sAccountManager;
	
	/**
	 * Double-checked locking: the second check under the class lock stops two threads that both
	 * saw null from each creating an instance.
	 */
	public static AccountManager getAccountManager(){
		if(sAccountManager == null){
			synchronized (CoreProxy.class) {
				if (sAccountManager == null) {
					sAccountManager = new AccountManager2();
				}
			}
		}
		return sAccountManager;
	}
	
	
	public static void release(){
		for(Class<?> cls : sServiceMap.keySet()){


			Object object = sServiceMap.get(cls);
			
			// The if/else means an object that is both a plugin and a manager is only detached,
			// never uninitialized.
			if(object instanceof AbstractPlugin){
				RoomClient.getCore().detachPlugin((AbstractPlugin)object);
			}else if(object instanceof IManager){
				((IManager)object).unInit();
			}
			
		}
	}
	
	public static void removeCallbacks(IReferable reference){
		for(Class<?> cls : sServiceMap.keySet()){
			Object object = sServiceMap.get(cls);
			if(object instanceof BaseManager){
				((BaseManager)object).removeAllCallbacks(reference);
			}
		}
	}
	
	
}
