package unnamed;

import android.view.View;

/**
 * Single-method click callback with the same shape as View.OnClickListener.
 */
public interface ViewClickListener {

    void onClick(View view);
}
