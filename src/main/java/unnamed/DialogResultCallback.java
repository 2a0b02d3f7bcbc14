package unnamed;

import android.os.Bundle;

/** Gets what a popup built by the popup library's DialogFactory hands back (BaseDialog.setResult). */
public interface DialogResultCallback {

    void onResult(Bundle data);
}
