package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.privetix.skeleton.modules.weex.entity.InputInfo;
import com.privetix.skeleton.modules.weex.entity.UploadImgInfo;

import java.util.List;

/**
 * What the Weex pages ask of the app (WeexNavigatorImpl): dialogs, screens to open and image
 * uploads.
 */
public interface InputCallback2 extends LoadingStateView {

    /** Receives the text entered in the input dialog. */
    interface Listener {
        void onSubmit(String value);
    }

    DismissableView showImageDialog(FragmentManager dialogManager, List<String> paths, ItemSelectListener callback);

    Intent createZoneOrderIntent(Context context, boolean onlineGam);

    Intent createZoneOrderIntentWithFlags(Context context, boolean onlineGam, boolean networkGame);

    Intent createEvaluationIntent(Context context);

    void showInputDialog(Activity activity, InputInfo inputInfo, Listener listener);

    void startWeexPage(Context context, String pageId, String extraData);

    void uploadImages(List<LocalMedia> paths, String compressParam, UploadImgInfo uploadInfo,
            UploadProgressListener listener);

    /** The order page of the Weex module (createZoneOrderIntent), for a hunter or a user. */
    default Intent createWeexIntent(Context context, boolean isHunter) {
        return createZoneOrderIntent(context, isHunter);
    }

    /** showInputDialog by the name the web page handler uses. */
    default void showInput(Activity activity, InputInfo inputInfo, Listener listener) {
        showInputDialog(activity, inputInfo, listener);
    }

    /** The reviews still to write (createEvaluationIntent's review list) of the user. */
    default Intent getRemainEvaluateIntent(Context context, String bid, boolean fromWeb) {
        return createEvaluationIntent(context);
    }

    /** The user's orders (the order page, as a hunter's when the account is one); data is not needed to open it. */
    default void openMyOrders(Context context, String data) {
        context.startActivity(createZoneOrderIntent(context, SkeletonDI.getInstance().getAccountManager().isHunter()));
    }
}
