/*
 * Scale gesture detector that hands each onScale event to the listener along with the target given
 * at construction, returning the listener's result as its own.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ScaleGestureDetector;

@SuppressLint("NewApi")
public class ScaleDetector extends ScaleGestureDetector {

    public ScaleDetector(Context context, final ScaleTarget target, final ScaleTarget.ScaleListener listener) {
        super(context, new SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return listener.onScale(target);
            }
        });
    }

}
