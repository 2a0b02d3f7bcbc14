/*
 * Declares the seat service that CoreProxy registers under this interface. Seats can be read as a
 * SeatInfo list, counted, or queried by index for their state or lock. They are changed through
 * calls that report by callback or through direct calls, and watched through SeatListeners that
 * receive the whole seat list. containsUser is built only on getSeats, so implementations get it
 * without extra code.
 */
package unnamed;

import com.valnetec.voiceroom.net.manager.IOperateCallback;
import com.valnetec.voiceroom.plugin.IBaseSeatPlugin;
import com.hh.core.entity.info.SeatInfo;

import java.util.List;
import java.util.Map;

public interface SeatPlugin extends IBaseSeatPlugin {

	/**
	 * Four distinct int seat states, running from 0 to 3.
	 */
	int SEAT_FREE = 0;
	int SEAT_OCCUPIED = 1;
	int SEAT_LOCKED = 2;
	int SEAT_CLOSED = 3;

	interface SeatListener {
		void onSeatsChanged(List<SeatInfo> seats);
	}

	int getSeatCount();

	void changeSeatState(int idx, int newState, IOperateCallback<Map> callback);
	
	void lockSeat(int idx, IOperateCallback<Map> callback);

	void takeSeat(String openId, int seatIdx, IOperateCallback<Map> callback);

	void leaveSeat(String openId, IOperateCallback<Map> callback);

	boolean isSeatLocked(int seatIdx);

	void moveToSeat(int fromIdx, int toIdx, IOperateCallback<Map> callback);

	int getSeatState(int seatIdx);

	boolean addSeatListener(SeatListener listener);

	boolean removeSeatListener(SeatListener listener);

	void unlockSeat(int seatIdx);

	void kickFromSeat(int seatIdx);

	void resetSeats();

	List<SeatInfo> getSeats();

	/** True when the user (uid) sits on one of the room's seats. */
	default boolean containsUser(int uid) {
		// Scans getSeats in order and stops at the first seat whose uid matches. An empty list
		// gives false, and a null list would throw NullPointerException.
		for (SeatInfo seat : getSeats()) {
			if (seat.uid == uid) {
				return true;
			}
		}
		return false;
	}


}
