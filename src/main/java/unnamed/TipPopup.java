package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The dynamic skin's tip (DynamicSkinManager), which the component hands out: shown in a view or
 * an activity, with an optional text, and hidden again.
 */
public interface TipPopup {
    void showInView(View view);

    void showInActivity(Activity activity);

    void hideInActivity(Activity activity);

    void dismiss();

    void showWithText(String text);

    boolean isVisible();
}
