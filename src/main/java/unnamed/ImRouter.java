package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privetix.imlibrary.view.activity.ImCallActivity;

/**
 * Opens the IM library's own screens.
 */
public class ImRouter {

    /** Opens the voice call screen (the call itself is held by the CallManager). */
    public void startCallActivity(Context context) {
        Intent intent = new Intent(context, ImCallActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
