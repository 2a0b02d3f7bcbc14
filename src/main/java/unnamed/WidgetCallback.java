package unnamed;

/**
 * T ties one callback to one widget type. The old widget in shouldReplace and the children array
 * in onChildrenChanged share that type. Widget.refresh, recycle and bindData dispatch to
 * onRefresh, onDestroy and onResult.
 */
public interface WidgetCallback<T extends Widget> {
	/**
	 * indicate to init the widget
	 */
	public void onInit(T widget);
	/**
	 * indicate the widget progress, e.g. loading
	 */
	public void onProgress(T widget, int progress);
	/**
	 * indicate the widget result
	 */
	public void onResult(T widget, Object data);
	/**
	 * indicate the widget action errors
	 */
	public void onError(T widget, Throwable error, String errorCode, String errorMessage);
	/**
	 * indicate the widget children changed, add or update or remove
	 */
	public void onChildrenChanged(T widget, T[] children);
	/**
	 * indicate if the old data should be replaced
	 */
	public boolean shouldReplace(T widget, T old, Object newData);
	/**
	 * indicate the widget to start
	 */
	public void onStart(T widget);
	/**
	 * indicate the widget to finish, all resources recycled
	 */
	public void onFinish(T widget);
	/**
	 * indicate the widget to pause, e.g. save internal data and release other resources
	 */
	public void onPause(T widget);
	/**
	 * indicate the widget to resume, e.g. restore internal data and reform other data
	 */
	public void onResume(T widget);
	/**
	 * indicate the widget to destroy, all resources should be recycled
	 */
	public void onDestroy(T widget);
	/**
	 * indicate the widget to update its view here, 
	 * after this, you should call the {@link Widget#invalidate()} to update view, 
	 * and {@link Widget#requestLayout()} to update the layout properties
	 */
	public void onRefresh(T widget);
}
