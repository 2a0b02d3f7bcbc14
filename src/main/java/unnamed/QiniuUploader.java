/*
 * Wraps a Qiniu UploadManager that the constructor configures once for chunked, resumable uploads
 * recorded in a temp directory, and exposes it both as asynchronous callback uploads and as RxJava
 * Observables. startUpload and uploadSingle end in onUploadResult, which notifies the task's
 * optional listener and QnUploadManager's shared instance. uploadBatch only reports progress and
 * signals failure by throwing. isSuccess and uploadBatch both count status 614 as success
 * alongside OK responses, and cancellation is read from each task's isCancel flag.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.privetix.skeleton.modules.medialibrary.entity.QnUploadResponse;
import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QiniuUploader implements MediaService {
    /**
     * The one manager built in the constructor serves every upload made through this instance.
     */
    private UploadManager uploadManager = null;

    /**
     * @param recorderTempDir 断点续上传的时, 生产临时文件在这个文件夹
     */
    public QiniuUploader(String recorderTempDir) {
        // The recorder can be null, see createRecorder.
        Recorder recorder = createRecorder(recorderTempDir);
        KeyGenerator generator = createKeyGenerator();
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时
                .useHttps(true)               // 是否使用https上传域名
                .responseTimeout(60)          // 服务器响应超时
                .zone(AutoZone.autoZone)
                .recorder(recorder, generator)
                .build();
        uploadManager = new UploadManager(config);
    }

    //创建断点续上传使用的Recorder
    private Recorder createRecorder(String recorderTempDir) {
        // A failure to create the FileRecorder is caught and printed, and null is returned, so the
        // configuration is built with a null recorder and the constructor does not fail.
        try {
            return new FileRecorder(recorderTempDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //同文件，不同key的断点续上传使用不同的临时文件。
    // 此处使用keyGenerator，根据key和文件路径生成不同的临时文件。
    private KeyGenerator createKeyGenerator() {
        // Example: key "a" and path "/sd/x.mp4" give "a_._4pm.x/ds/". The same file under two
        // keys, or two files under one key, therefore get separate resume records.
        return (key, file) -> {
            String path = file.getAbsolutePath();
            return key + "_._" + new StringBuffer(path).reverse();
        };
    }

    /**
     * The upload starts before the task is returned, and its results arrive later through the
     * listener callbacks.
     */
    @Override
    public QnUploadTask createUploadTask(String filePath, String key, String token, String url, QnUploadTask.UploadListener listener) {
        QnUploadTask task = new QnUploadTask();
        task.setFilePath(filePath);
        task.setKey(key);
        task.setToken(token);
        task.setUrl(url);
        task.setListener(listener);
        startUpload(task);
        return task;
    }

    @Override
    public void startUpload(QnUploadTask task) {
        // This put is asynchronous. Completion goes to onUploadResult, and progress goes to the
        // task listener and then to QnUploadManager. The cancellation signal re-reads
        // task.isCancel(), so the SDK sees a cancel set after the upload started.
        uploadManager.put(task.getFilePath(), task.getKey(), task.getToken(),
                (key, info, response) -> {
                    onUploadResult(task, key, info, response);
                }, new UploadOptions(null, null, false,
                        (key, percent) -> {
                            if (task.getListener() != null) {
                                task.getListener().onProgress(task, percent);
                            }
                            QnUploadManager.getInstance().onProgress(task, percent);
                        }, () -> {
                    return task.isCancel();
                })
        );
    }

    public QnUploadTask newUploadTask(String filePath, String key, String token, String url, QnUploadTask.UploadListener listener) {
        QnUploadTask task = new QnUploadTask();
        task.setFilePath(filePath);
        task.setKey(key);
        task.setToken(token);
        task.setUrl(url);
        task.setListener(listener);
        uploadSingle(task);
        return task;
    }

    /**
     * Tasks are copied to an array at call time, so later changes to the list don't affect this
     * stream, and an empty list completes without emitting. The chain subscribes on the IO
     * scheduler, so the blocking uploads inside uploadSingle run there, and results and errors
     * arrive on the main thread.
     */
    @Override
    public Observable<Map<QnUploadTask, QnUploadResponse>> uploadTasks(List<QnUploadTask> tasks) {
        //批量上传
        return Observable
                .fromArray(tasks.toArray(new QnUploadTask[tasks.size()]))
                .concatMap(task -> {
                    // concatMap subscribes to each uploadSingle only after the previous one
                    // completes, so files go up one at a time in list order.
                    return uploadSingle(task);
                })//上传单个文件
                .doOnNext(new Consumer<Map<QnUploadTask, QnUploadResponse>>() {
                    @Override
                    public void accept(Map<QnUploadTask, QnUploadResponse> response) {
                        // Each map from uploadSingle holds exactly one entry, so the first entry
                        // is this task's result.
                        QnUploadResponse qnUploadResponse = response.entrySet().iterator().next().getValue();
                        if (!qnUploadResponse.isSucceed()) {
                            // Throwing ends the stream with an error, so tasks after the first
                            // failure are never started; the failed task's listener was already
                            // told through onUploadResult.
                            throw new DataRuntimeException(qnUploadResponse.getMsg(), null, qnUploadResponse.getCode());
                        }
                    }
                })//校验单个文件上传结果，如果失败了抛异常
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<Map<List<QnUploadTask>, QnUploadResponse>> uploadBatch(List<QnUploadTask> tasks) {
        // All files are uploaded inside one map step, so the stream emits at most once, for the
        // whole list.
        return Observable.just(tasks)
                .map(list -> {
                    //依次同步上传每个文件，失败时抛异常
                    for (QnUploadTask task : list) {
                        // Blocking upload per file in list order; unlike uploadSingle, this path
                        // makes no onUploadResult or QnUploadManager calls.
                        ResponseInfo responseInfo = uploadManager.syncPut(task.getFilePath(), task.getKey(), task.getToken(), new UploadOptions(null, null, false,
                                (key, percent) -> {
                                    if (task.getListener() != null) {
                                        task.getListener().onProgress(task, percent);
                                    }
                                }, () -> {
                            return task.isCancel();
                        }));
                        if (!responseInfo.isOK() && responseInfo.statusCode != 614) {
                            // The first failing file aborts the loop, later files are skipped, and
                            // the error carries the SDK's error text and status code.
                            throw new DataRuntimeException(responseInfo.error, null, responseInfo.statusCode);
                        }
                    }
                    // Reached only when every file succeeded; the single emitted map keys the
                    // whole list to code 0.
                    Map<List<QnUploadTask>, QnUploadResponse> map = new HashMap<>();
                    map.put(list, new QnUploadResponse(0, "success"));
                    return map;
                })
                .subscribeOn(Schedulers.io())//在子线程执行上传
                .observeOn(AndroidSchedulers.mainThread());//回调数据切换到主线程
    }

    @Override
    public Observable<Map<QnUploadTask, QnUploadResponse>> uploadSingle(QnUploadTask task) {
        // No schedulers are set here, so the blocking syncPut runs on whatever thread subscribes;
        // uploadTasks supplies the IO scheduler.
        return Observable.just(task)
                .map(task_ -> {
                    // The lambda argument is unused; the captured task is the same object given to
                    // just.
                    return uploadManager.syncPut(task.getFilePath(), task.getKey(), task.getToken(), new UploadOptions(null, null, false,
                            (key, percent) -> {
                                if (task.getListener() != null) {
                                    task.getListener().onProgress(task, percent);
                                }
                            }, () -> {
                        return task.isCancel();
                    }));
                })//上传单个文件
                .map(responseInfo -> {
                    // Listener and QnUploadManager are notified before the result map is built, on
                    // the subscribing thread.
                    onUploadResult(task, task.getKey(), responseInfo, responseInfo.response);
                    // Example: an OK response gives code 0, status 614 also gives 0, and any other
                    // failure keeps its statusCode; the message is the SDK error text either way.
                    int code = isSuccess(responseInfo) ? 0 : responseInfo.statusCode;
                    Map<QnUploadTask, QnUploadResponse> map = new HashMap<>();
                    map.put(task, new QnUploadResponse(code, responseInfo.error));
                    return map;
                });//返回上传结果：成功返回code：0，失败返回http错误码;
    }

    private void onUploadResult(QnUploadTask task, String key, ResponseInfo info, JSONObject response) {
        // A non-null listener gets exactly one of onSucceed or onError, and QnUploadManager is
        // notified in both cases with the success flag and status code.
        if (isSuccess(info)) {
            if (task.getListener() != null) {
                task.getListener().onSucceed(task, key);
            }
        } else {
            if (task.getListener() != null) {
                task.getListener().onError(task, info.statusCode);
            }
        }
        QnUploadManager.getInstance().onEnded(task, isSuccess(info), info.statusCode);
    }

    private boolean isSuccess(ResponseInfo info) {
        return info.isOK() || info.statusCode == 614;
    }
}
