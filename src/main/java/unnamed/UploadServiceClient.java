/*
 * Keeps one process-wide client that binds to the local UpLoadService and forwards publishing and
 * task-control calls to it. bind requests the binding, and the connection callback stores the
 * service when its binder is the local binder, then clears it on disconnect. Until a connection
 * exists, and after a disconnect, every forwarding method does nothing, so calls made before
 * binding completes are dropped rather than queued.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.privetix.medialibrary.qiniu.UpLoadService;
import com.privetix.skeleton.modules.medialibrary.entity.PublishEntity;

import java.util.List;

public class UploadServiceClient implements PublishUploadApi {
    /**
     * Eagerly created singleton; the binding state below is shared by every caller.
     */
    private static UploadServiceClient instance = new UploadServiceClient();

    public static UploadServiceClient getInstance() {
        return instance;
    }

    private UpLoadService service = null;
    /**
     * Set only once a local binder arrives; bindService checks it so a connected client doesn't
     * bind again.
     */
    private boolean bound = false;
    /**
     * Defines callbacks for service binding, passed to bindService()
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder s) {
            // A binder of any other type leaves service null and bound false, so forwarded calls
            // keep being ignored.
            Logger2.logCallerMessage("onServiceConnected, name:" + name);
            // We've bound to UpLoadService, cast the IBinder and get the UpLoadService instance.
            if (s instanceof UpLoadService.LocalBinder) {
                UpLoadService.LocalBinder binder = (UpLoadService.LocalBinder) s;
                service = binder.getService();
                bound = true;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger2.logCallerMessage("onServiceDisconnected, name:" + name);
            // Clearing both fields turns the forwarding calls into no-ops and lets the next bind
            // call bind again.
            service = null;
            bound = false;
        }
    };

    private void bindService(Context context) {
        // Returns early on a null context or an existing connection. Because bound turns true only
        // in the callback, two bind calls made before the connection arrives each request a
        // binding.
        if (context == null || bound) {
            return;
        }
        // Bind to UpLoadService
        Intent intent = new Intent(context, UpLoadService.class);
        // BIND_AUTO_CREATE creates the service if needed; the result arrives later through the
        // connection callbacks.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void bind(Context context) {
        bindService(context);
    }

    @Override
    public void publish(String filePath, String title, String flowId, String key, String picFile, PublishEntity entity, ShareResultListener listener) {
        // When not connected nothing is forwarded, so the listener hears nothing from this call.
        if (service != null) {
            service.uploadVoice(filePath, title, flowId, key, picFile, entity, listener);
        }
    }

    @Override
    public void publishWithDuration(String filePath, String title, String flowId, Long size, String videoDir, String key, String pic, PublishEntity entity, ShareResultListener listener) {
        if (service != null) {
            service.uploadVideo(filePath, title, flowId, size, videoDir, key, pic, entity, listener);
        }
    }

    @Override
    public void publishWithIndex(String filePath, String title, String flowId, Long size, String videoDir, String key, String pic, int index, PublishEntity entity, ShareResultListener listener) {
        if (service != null) {
            service.uploadVideoWithType(filePath, title, flowId, size, videoDir, key, pic, index, entity, listener);
        }
    }

    @Override
    public void publishList(List<String> pics, String flowId, ShareResultListener listener) {
        if (service != null) {
            service.uploadPics(pics, flowId, listener);
        }
    }

    @Override
    public void publishListWithEntity(List<String> pics, String flowId, PublishEntity entity, ShareResultListener listener) {
        if (service != null) {
            service.uploadPicsWithEntity(pics, flowId, entity, listener);
        }
    }

    @Override
    public void publishListWithIndex(List<String> pics, String flowId, int index, ShareResultListener listener) {
        if (service != null) {
            // Indexed picture lists always pass a null entity to the service.
            service.uploadPicsWithType(pics, flowId, index, null, listener);
        }
    }

    @Override
    public void setCallback(UploadManager.UploadListener callback) {
        if (service != null) {
            service.setCallback(callback);
        }
    }

    @Override
    public void cancelTask(long taskId) {
        if (service != null) {
            service.stopTask(taskId);
        }
    }

    @Override
    public void resumeTask(long taskId) {
        if (service != null) {
            service.removeTask(taskId);
        }
    }

    @Override
    public void deleteTask(long taskId) {
        if (service != null) {
            service.pauseTask(taskId);
        }
    }

    @Override
    public void stopAll() {
        if (service != null) {
            service.pauseVideoTasks();
        }
    }

    @Override
    public void startAll() {
        if (service != null) {
            service.cancelAll();
        }
    }

    @Override
    public void clearAll() {
        if (service != null) {
            service.restoreTasks();
        }
    }
}
