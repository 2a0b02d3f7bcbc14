/*
 * Extends QnUploadCallback with per-task progress by index and an overall success flag with
 * message.
 */
package unnamed;

import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask;

public interface QnUploadTaskListener extends QnUploadCallback {

  void onTaskProgress(QnUploadTask task, int index);

  void onTaskFinished(boolean success, String msg);

}
