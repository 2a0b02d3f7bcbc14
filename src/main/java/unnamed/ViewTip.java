/*
 * A tip shown in a given view or activity, or with text, which can also be hidden, dismissed and
 * queried for visibility.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public interface ViewTip {
    public void showInView(View tipView);

    public void showInActivity(Activity activity);

    public void hideInActivity(Activity activity);

    public void showWithText(String text);

    public boolean isVisible();

    public void dismiss();

}
