/*
 * Status bar control for an Activity: light mode, an enabled flag, a CommentInputView bar, the
 * content container and view attachment.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface ImmersiveBarController {
    void setLightMode(Activity context, boolean isDark);

    boolean isEnabled();

    CommentInputView createStatusBar(Activity context);

    ViewGroup getContentContainer(Activity context);

    void apply();

    void attachView(Activity context, View view);
}
