/*
 * Text constants labelling share-menu actions and touch gestures. Each MORE_ label starts with the
 * MORE text, followed by an underscore and the item name.
 */
package unnamed;

public class ShareMenuLabels {
	public static final String MORE_RED_PACKET = "更多_100%得红包";
	public static final String MORE_MY_DYNAMIC = "更多_我的动态";
	public static final String MORE_QZONE = "更多_QQ空间";
	public static final String MORE_QQ_FRIEND = "更多_QQ好友";
	public static final String MORE_MOMENTS = "更多_朋友圈";
	public static final String MORE_WECHAT_FRIEND = "更多_微信好友";
	public static final String MORE_WEIBO = "更多_新浪微博";
	public static final String MORE_COPY_LINK = "更多_复制链接";
	public static final String MORE_COLLECT = "更多_收藏";
	/**
	 * Collect and cancel-collect are separate labels, as are LIKE and CANCEL_LIKE below.
	 */
	public static final String MORE_CANCEL_COLLECT = "更多_取消收藏";
	public static final String MORE_REPORT = "更多_举报";
	public static final String MORE_PRIVATE = "更多_私有";
	public static final String MORE_DELETE = "更多_删除";
	public static final String CLOSE = "关闭";
	public static final String MORE = "更多";
	public static final String LIKE = "点赞";
	public static final String CANCEL_LIKE = "取消赞";
	public static final String DOWNLOAD = "下载";
	public static final String DETAIL = "详情";
	
	
	/**
	 * Gesture labels carry no menu prefix. They cover single and double tap, two-finger zoom in
	 * and out, pull down to close, and left or right swipe to switch.
	 */
	public static final String SINGLE_TAP = "单击";
	public static final String DOUBLE_TAP = "双击";
	public static final String PINCH_ZOOM_IN = "双指放大";
	public static final String PINCH_ZOOM_OUT = "双指缩小";
	public static final String PULL_DOWN_CLOSE = "下拉关闭"; 
	public static final String SWIPE_LEFT = "左滑切换"; 
	public static final String SWIPE_RIGHT = "右滑切换"; 
}
