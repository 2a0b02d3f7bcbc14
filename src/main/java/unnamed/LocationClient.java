package unnamed;

import android.app.Notification;
import android.webkit.WebView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;

/**
 * LocationClient 接口
 */
public interface LocationClient {
	
	/**
	 * 启动定位
	 */
	void startLocation();
	
	/**
	 * 停止定位
	 */
	void stopLocation();
	
	/**
	 * 销毁定位客户端
	 */
	void destroy();
	
	/**
	 *
	 * 设置定位配置
	 * @param option 定位配置
	 *
	 */
	void setOption(final AMapLocationClientOption option);
	
	/**
	 * Registers a LocationListener for location results. removeListener takes the same instance
	 * back off.
	 */
	void addListener(LocationListener listener);
	
	void removeListener(LocationListener listener);
	
	/**
	 *
	 * 启动后台定位
	 * @param id           通知的ID
	 * @param notification 通知栏展示所用的通知
	 *
	 */
	void enableForeground(final int id, final Notification notification);
	
	/**
	 * 设置是否单次定位
	 *
	 * @param isOnceLocation 是否使用单次定位
	 */
	void setOnceLocation(final boolean isOnceLocation);
	
	/**
	 * 获取最后一次定位结果
	 *
	 * @return
	 */
	AMapLocation getLastLocation();
	
	void bindWebView(WebView webView);

	void release();
	
	boolean isStarted();
	
	void clear();
}
