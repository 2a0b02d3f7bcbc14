package unnamed;

import com.amap.api.fence.GeoFence;

import java.util.List;

/**
 * 围栏事件回调
 */
public interface GeoFenceListener {
	
	/**
	 * 围栏事件回调
	 * 
	 * @param fences
	 *            围栏信息
	 * @param status
	 *            围栏状态
	 * @param customId
	 *            添加围栏时设置的customId
	 */
	void onGeoFenceStatus(final List<GeoFence> fences, final int status, final String customId);
	
}
