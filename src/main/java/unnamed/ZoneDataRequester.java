/*
 * Zone data requests that return nothing and report results through the ZoneCallbacks interfaces.
 */
package unnamed;

import com.privetix.skeleton.modules.usercenter.mine.entity.ZoneIdolAndFanBean;

import java.util.List;

public interface ZoneDataRequester {
	/**
	 * Takes three integers; the results arrive as gift tab items.
	 */
	void requestGiftTab(int first, int second, int third, ZoneCallbacks.GiftTabCallback callback);

	void requestFlowerHistory(int first, int second, ZoneCallbacks.FlowerHistoryCallback callback);

	void requestMineInfo(ZoneCallbacks.MineInfoCallback callback);

	/**
	 * Takes a list of items as input and uses the same callback type as requestFanList.
	 */
	void requestIdolList(List<ZoneIdolAndFanBean> items, ZoneCallbacks.IdolFanCallback callback);

	void requestIntCallback(String key, ZoneCallbacks.IntCallback callback);

	void requestFlowerHome(ZoneCallbacks.FlowerHomeCallback callback);

	void requestSimpleAction(String key, ZoneCallbacks.SimpleActionCallback callback);

	/**
	 * Pages by number; the callback gets the total and the items of that page.
	 */
	void requestIdolFanPage(String key, int page, ZoneCallbacks.IdolFanPageCallback callback);

	/**
	 * Reports two integers through IntPairCallback.
	 */
	void requestZoneAction(ZoneCallbacks.IntPairCallback callback);

	void requestFanList(List<ZoneIdolAndFanBean> items, ZoneCallbacks.IdolFanCallback callback);

	void requestIntStringCallback(String key, ZoneCallbacks.IntStringCallback callback);

	void requestGiftHome(String key, ZoneCallbacks.GiftHomeCallback callback);

	void requestNameAction(ZoneCallbacks.StringResultCallback callback);
}
