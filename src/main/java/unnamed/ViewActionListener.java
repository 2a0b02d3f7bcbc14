/*
 * Callback interface adding primary and secondary view clicks to DrawableListener.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.View;

public interface ViewActionListener extends DrawableListener {

    void onPrimaryClick(@NonNull View v);

    void onSecondaryClick(@NonNull View v);

}
