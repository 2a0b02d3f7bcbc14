package unnamed;

import com.amap.api.location.AMapLocation;

/**
 * Callback registered through LocationClient.addListener, called with each location result.
 */
public interface LocationListener {
	
	/**
	 *
	 * 定位结果回调函数
	 * @param location 位置以及定位信息
	 *
	 */
	void onLocationReceived(final AMapLocation location);
}
