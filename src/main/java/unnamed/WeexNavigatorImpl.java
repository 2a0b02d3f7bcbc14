/*
 * Carries out host-side actions for Weex pages: it shows image and input dialogs, builds intents
 * for zone order and review screens, and passes page starts and image uploads to the WeexManager
 * singleton. The loading and error hooks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.privetix.skeleton.modules.weex.entity.InputInfo;
import com.privetix.skeleton.modules.weex.entity.UploadImgInfo;
import com.privetix.hunter.order.view.activity.ReviewListActivity;
import com.privetix.weex.view.ZoneOrderActivity;

import java.util.List;

public class WeexNavigatorImpl implements InputCallback2 {
    @Override
    public DismissableView showImageDialog(FragmentManager dialogManager, List<String> paths, ItemSelectListener callback) {
        // Shown under the tag UploadImgDialog and returned so the caller can dismiss it later.
        UploadImgDialog2 dialog2 = UploadImgDialog2.newInstance(callback,paths);
        dialog2.show(dialogManager, "UploadImgDialog");
        return dialog2;
    }

    @Override
    public Intent createZoneOrderIntent(Context context ,boolean onlineGam){
        return ZoneOrderActivity.createIntent(context,onlineGam);
    }

    @Override
    public Intent createZoneOrderIntentWithFlags(Context context, boolean onlineGam, boolean networkGame){
        return ZoneOrderActivity.createIntent(context,onlineGam, networkGame);
    }

    @Override
    public Intent createEvaluationIntent(Context context){
        return new Intent(context, ReviewListActivity.class);
    }

    @Override
    public void showInputDialog(Activity activity, InputInfo inputInfo, final Listener listener) {
        // Only AppCompatActivity hosts whose fragment manager has not saved state get the dialog,
        // since showing a DialogFragment after state saving throws IllegalStateException.
        // Otherwise nothing is shown and the listener is never called.
        if(activity instanceof AppCompatActivity
                && !((AppCompatActivity)activity).getSupportFragmentManager().isStateSaved()){
            DialogFragment dialog = WeexInputDialog.newInstance(
                    inputInfo, new WeexInputDialog.OnSubmitListener() {
                @Override
                public void onSubmit(String value) {
                    // The listener may be null, in which case the submitted value is dropped.
                    if (listener != null) {
                        listener.onSubmit(value);
                    }
                }
            });
            if (activity instanceof AppCompatActivity) {
                dialog.show(((AppCompatActivity) activity)
                        .getSupportFragmentManager(), "WeexInputDialog");
            }
        }

    }

    @Override
    public void startWeexPage(Context context, String pageId, String extraData) {
        WeexManager.getInstance().startPageById(context, pageId, extraData);
    }

    @Override
    public void uploadImages(List<LocalMedia> paths, String compressParam, UploadImgInfo uploadInfo, UploadProgressListener listener) {
        // Results arrive through the listener with WeexManager's codes 2, 1 and 3, and need
        // WeexManager.init to have run.
        WeexManager.getInstance().uploadImagesWithProgress(paths, compressParam, uploadInfo, listener);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {

    }
}
