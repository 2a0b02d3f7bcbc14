/*
 * View callbacks for an upload task: success with the resulting URL, status with an int progress,
 * and progress as a double, each with voice upload info.
 */
package unnamed;

import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask;
import com.privetix.skeleton.modules.weex.entity.UploadVoiceInfo;

public interface UploadTaskListener extends BaseView {
    void onUploadSuccess(QnUploadTask isComplete, String url, UploadVoiceInfo uploadVoiceParams);

    void onUploadStatus(QnUploadTask type, int progress, UploadVoiceInfo uploadVoiceInfo);

    void onUploadProgress(QnUploadTask uploadTask, double percent, UploadVoiceInfo params);
}
