package unnamed;

import android.app.PendingIntent;

import com.amap.api.fence.GeoFence;
import com.amap.api.location.DPoint;

import java.util.List;

/**
 * 围栏客户端
 */
public interface GeoFenceClient {
	
	/**
	 * 设置围栏事件监听
	 * @param listener
	 */
	void setListener(final GeoFenceListener listener);
	
	/**
	 * 启动地理围栏
	 */
	void start();
	
	/**
	 * 停止地理围栏
	 */
	void stop();
	
	/**
	 * 地理围栏服务是否已启动
	 * 
	 * @return
	 */
	boolean isStarted();
	
	/**
	 * 清除所有围栏
	 */
	void clearFences();
	
	/**
	 * 指定围栏状态触发报警服务的行为
	 * 
	 * @param activeAction
	 *            Geo围栏状态，进入或离开
	 */
	void setFenceAction(int activeAction);
	
	/**
	 *
	 * 创建一个PendingIntent，用于创建地理围栏的时候使用
	 * @param customId
	 *            自定义标识
	 */
	PendingIntent createPendingIntent(final String customId);
	
	/**
	 * 添加一个地理围栏
	 * 
	 * @param fence
	 *            待添加的地理围栏
	 */
	boolean addFence(GeoFence fence);
	
	/**
	 * 添加周边POI围栏
	 *
	 * @param keyword  兴趣点关键字
	 * @param poiType  poi类型
	 * @param center   中心点经纬度
	 * @param radius   围栏的半径,单位为米
	 * @param activeAction 触发围栏的动作行为
	 * @param attridbutes  自定义标识
	 */
	void addAroundFence(final String keyword,
						final String poiType,
						final DPoint center,
						final float radius,
						int activeAction,
						final String attridbutes);
	
	/**
	 * 添加行政区域围栏
	 *
	 * @param keyword  行政区域关键词
	 * @param type     行政区类型
	 * @param poiType  poi类型
	 * @param activateAction 触发围栏的动作行为
	 * @param attributes      自定义标识
	 */
	void addDistrictFence(final String keyword,
						  final String type,
						  final String poiType,
						  int activateAction,
						  final String attributes);
	
	/**
	 * 添加圆形围栏
	 *
	 * @param center         中心点的坐标
	 * @param radius         圆形围栏的半径，单位为米
	 * @param attributes     自定义标识
	 */
	void addCircleFence(final DPoint center,
						final float radius,
						final String attributes);
	
	/**
	 * 添加多边形围栏
	 *
	 * @param points         多边形组成的点坐标列表
	 * @param customId       自定义标识
	 */
	void addPolygonFence(final List<DPoint> points,
						 final String customId);
	
	/**
	 * 添加关键字POI围栏
	 *
	 * @param keyword  兴趣点关键字
	 * @param poiType  poi类型
	 */
	void addKeywordFence(final String keyword,
						 final String poiType);
	
	/**
	 *
	 * 根据自定义ID设置所定义围栏是否可用
	 * @param customId 自定义ID，用以区分不同围栏
	 * @param enabled  设置围栏是否可用
	 */
	void setFenceEnabled(final String customId, final boolean enabled);
	
	/**
	 *
	 * 获取已经被添加的地理围栏
	 *
	 * @return 地理围栏列表
	 */
	List<GeoFence> getFences();
}
