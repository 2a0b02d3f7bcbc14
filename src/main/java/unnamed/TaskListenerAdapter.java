/*
 * Supplies empty defaults for most WidgetCallback methods and leaves onResult and onError to
 * subclasses; shouldReplace returns false, so bindData moves on to the parent.
 */
package unnamed;

/**
 * Task listener adapter.
 * 
 * */
public abstract class TaskListenerAdapter<T extends Widget> implements WidgetCallback<T> {

	@Override
	public void onInit(T task) {
		
	}
	
	@Override
	public void onStart(T task) {
	
	}
	
	@Override
	public void onFinish(T task) {
	
	}

	@Override
	public void onPause(T task) {
	
	}

	@Override
	public void onResume(T task) {
	
	}

	@Override
	public void onDestroy(T task) {
		
	}
	
	@Override
	public void onProgress(T task, int progress) {
		
	}

	@Override
	public void onChildrenChanged(T task, T[] childs) {
	
	}

	@Override
	public boolean shouldReplace(T widget, T newWidget, Object newData) {
		return false;
	}

	@Override
	public void onRefresh(T task) {
	
	}
	
}
