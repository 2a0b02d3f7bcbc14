package unnamed;

import com.privetix.skeleton.modules.medialibrary.entity.UpLoadTask;

/**
 * After an upload was dropped before it finished, the publish-status views (the "N posts failed /
 * sending" banner of the mine page listens for UpLoadTask events) count the stored upload tasks
 * again: the task as the store still holds it is posted, or a bare one with its id when the store
 * no longer has it.
 */
public class PublishStatusChecker {

    public void checkPublishStatus(long uploadId) {
        UpLoadTask task = SkeletonDI.getInstance().getUploadTaskManager().getTask(uploadId);
        if (task == null) {
            task = new UpLoadTask();
            task.setDbId(uploadId);
        }
        EventBusHelper.post(task);
    }
}
