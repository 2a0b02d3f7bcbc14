package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Takes a photo with the system camera (CameraPhotoPicker): openCamera starts the capture, and the
 * host activity hands its result back through onActivityResult, which reports the photo to the
 * callback.
 */
public interface PhotoPicker {

    void openCamera(Activity activity);

    void onActivityResult(Context dataContext, int requestCode, int resultCode, Intent data, String path,
            PhotoCallback callback);

    /** Path of the file the last capture writes. */
    String getCapturePath();
}
