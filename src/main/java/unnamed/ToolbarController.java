/*
 * Configures a toolbar: swaps in a layout or a custom view, clears it, and sets the title,
 * subtitle and left text from a string or a string resource.
 */
package unnamed;

import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.View;

public interface ToolbarController {
    void setLayout(@LayoutRes int layoutRes);

    void clear();

    void setCustomView(View customView);

    void setSubtitle(CharSequence subtitle);

    void setSubtitle(@StringRes int stringResId);

    void setTitle(CharSequence title);

    void setTitle(@StringRes int stringResId);

    void setLeftText(CharSequence text);

    void setLeftText(@StringRes int stringResId);
}
