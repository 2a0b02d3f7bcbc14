package unnamed;

import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask;

/**
 * Upload events: start with its task, progress as a double, success with a key.
 */
public interface QnUploadCallback extends BaseView {
  void onUploadProgress(double v);

  void onUploadSuccess(String key);

  void onUploadStart(QnUploadTask task);
}
