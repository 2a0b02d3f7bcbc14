package unnamed;

import com.privetix.aipaiupdate.update.entity.UpdateResponseInfo;

/**
 * Hears one version check of UpdateManager, from its begin to its end.
 */
public interface UpdateCheckListener {

    void onCheckBegin();

    void onCheckEnd();

    void onDownloading();

    void onNeedUpdate(UpdateResponseInfo info);

    void onNoUpdate();

    void onCheckFailed(String error);
}
