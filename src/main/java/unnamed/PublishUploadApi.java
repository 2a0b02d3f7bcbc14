package unnamed;

import android.content.Context;

import com.privetix.skeleton.modules.medialibrary.entity.PublishEntity;

import java.util.List;

/**
 * Publishing uploads (voice, video, pictures) handed to the upload service once bound; the
 * media module gives out UploadServiceClient as this.
 */
public interface PublishUploadApi {
    void bind(Context context);

    void publish(String filePath, String title, String flowId, String key, String picFile, PublishEntity entity, ShareResultListener listener);

    void publishWithDuration(String filePath, String title, String flowId, Long size, String videoDir, String key, String pic, PublishEntity entity, ShareResultListener listener);

    void publishWithIndex(String filePath, String title, String flowId, Long size, String videoDir, String key, String pic, int index, PublishEntity entity, ShareResultListener listener);

    void publishList(List<String> pics, String flowId, ShareResultListener listener);

    void publishListWithEntity(List<String> pics, String flowId, PublishEntity entity, ShareResultListener listener);

    void publishListWithIndex(List<String> pics, String flowId, int index, ShareResultListener listener);

    void setCallback(UploadManager.UploadListener callback);

    void cancelTask(long taskId);

    void resumeTask(long taskId);

    void deleteTask(long taskId);

    void stopAll();

    void startAll();

    void clearAll();
}
