package unnamed;

import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask;

/**
 * Upload events: start with its task, progress as a fraction from 0 to 1, success with the task,
 * failure with a message (may be empty).
 */
public interface QnUploadCallback extends BaseView {
  void onUploadProgress(double v);

  void onUploadSuccess(QnUploadTask task);

  void onUploadFailed(String message);

  default void onUploadStart(QnUploadTask task) {
  }
}
