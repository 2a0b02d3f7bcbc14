package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.privetix.medialibrary.qiniu.UpLoadService;
import com.privetix.skeleton.modules.medialibrary.entity.PublishEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The publish uploads (video, picture and voice posts) as the screens drive them, through
 * UpLoadService: the service is bound on first use, and calls made before it is connected run, in
 * order, once it is. Every added listener hears each task's progress and end; tasks are named by
 * their id in the upload-task store.
 */
public class UploadManager {

    /** Told of the upload tasks by id; progress runs from 0 to 1. */
    public interface UploadListener {
        void onInfo(String info);

        void onFailed(long id, String msg);

        void onProgress(long id, double progress);

        void onComplete(long id, String msg);
    }

    private interface ServiceCall {
        void run(UpLoadService service);
    }

    private final Context context;
    private final List<UploadListener> listeners = new CopyOnWriteArrayList<>();
    private final List<ServiceCall> pendingCalls = new ArrayList<>();
    private UpLoadService service;
    private boolean binding;

    private final UploadListener dispatcher = new UploadListener() {
        @Override
        public void onInfo(String info) {
            for (UploadListener listener : listeners) {
                listener.onInfo(info);
            }
        }

        @Override
        public void onFailed(long id, String msg) {
            for (UploadListener listener : listeners) {
                listener.onFailed(id, msg);
            }
        }

        @Override
        public void onProgress(long id, double progress) {
            for (UploadListener listener : listeners) {
                listener.onProgress(id, progress);
            }
        }

        @Override
        public void onComplete(long id, String msg) {
            for (UploadListener listener : listeners) {
                listener.onComplete(id, msg);
            }
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            List<ServiceCall> calls;
            synchronized (UploadManager.this) {
                service = ((UpLoadService.LocalBinder) binder).getService();
                service.setCallback(dispatcher);
                binding = false;
                calls = new ArrayList<>(pendingCalls);
                pendingCalls.clear();
            }
            for (ServiceCall call : calls) {
                call.run(service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (UploadManager.this) {
                service = null;
            }
        }
    };

    public UploadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addUploadListener(UploadListener listener) {
        listeners.add(listener);
    }

    /** Checks the title, stores a video task and uploads its cover and video; listener hears the task id or the failure. */
    public void startUpload(String coverPath, String videoPath, String title, long duration, String gameId,
                            String appId, String gameName, int publishType, PublishEntity publishEntity,
                            ShareResultListener listener) {
        call(s -> s.uploadVideoWithType(coverPath, videoPath, title, duration, gameId, appId, gameName,
                publishType, publishEntity, listener));
    }

    /** Publishes the pictures as a post with the title; listener hears the task id or the failure. */
    public void shareImages(List<String> imagePaths, String title, ShareResultListener listener) {
        call(s -> s.uploadPics(imagePaths, title, listener));
    }

    /** As shareImages, stored under the given collection type. */
    public void shareImagesWithType(List<String> imagePaths, String title, int collectionType, ShareResultListener listener) {
        call(s -> s.uploadPicsWithType(imagePaths, title, collectionType, null, listener));
    }

    /** Checks the title, stores a voice task and uploads the clip (totalTime in seconds); listener hears the task id or the failure. */
    public void publishVoice(String filePath, String title, String totalTime, String content, String cover,
                             PublishEntity publishEntity, ShareResultListener listener) {
        call(s -> s.uploadVoice(filePath, title, totalTime, content, cover, publishEntity, listener));
    }

    public void resumeUpload(long id) {
        call(s -> s.resumeTask(id));
    }

    public void pauseUpload(long id) {
        call(s -> s.pauseTask(id));
    }

    public void stopUpload(long id) {
        call(s -> s.stopTask(id));
    }

    public void removeUpload(long id) {
        call(s -> s.removeTask(id));
    }

    private void call(ServiceCall call) {
        UpLoadService connected;
        synchronized (this) {
            connected = service;
            if (connected == null) {
                pendingCalls.add(call);
                if (!binding) {
                    binding = true;
                    context.bindService(new Intent(context, UpLoadService.class), connection, Context.BIND_AUTO_CREATE);
                }
                return;
            }
        }
        call.run(connected);
    }
}
