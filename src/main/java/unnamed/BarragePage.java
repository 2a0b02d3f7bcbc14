/*
 * One panel page: init binds its inflated view once, refresh redraws it later.
 */
package unnamed;

import android.view.View;

/**
 * 弹幕panel
 */
public interface BarragePage {
	public abstract void init(View rootView);
	
	public abstract void refresh();
}
