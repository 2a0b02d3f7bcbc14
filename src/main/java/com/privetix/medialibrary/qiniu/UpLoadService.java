/*
 * Runs media uploads as a bound Android Service: picture sets, voice clips with an optional cover
 * image, and videos with a thumbnail go to Qiniu storage, and the blog server is then told the
 * upload is done. Each upload passes through the same steps. A network check and a bad-word check
 * on the title come first, then the task is saved through the upload task manager. Next come a
 * header token from a statistics call, a signed prepare call that returns a TokenEntity, and the
 * Qiniu put calls, followed by a signed finish or publish call and finally finishTask or
 * failTaskWithMessage. The tasks map, keyed by the database id as a string, is shared by every
 * step; each put's cancellation check reads it, so removing a task or setting state 3 or 4 cancels
 * its in-flight puts. videoTaskCount holds a new video task in state 1 while another video is
 * counted as running. Clients bind through LocalBinder, register a listener with setCallback and
 * also get task objects through EventBus posts.
 */
package com.privetix.medialibrary.qiniu;

import io.reactivex.schedulers.Schedulers;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.privetix.medialibrary.entity.UploadFinishEntity;
import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.modules.medialibrary.entity.PublishEntity;
import com.privetix.skeleton.modules.medialibrary.entity.TokenEntity;
import com.privetix.skeleton.modules.medialibrary.entity.UpLoadTask;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BatchUploadRunnable;
import unnamed.BlogUploadApi;
import unnamed.EventBusHelper;
import unnamed.FileUtils3;
import unnamed.ListenerCallbackRunnable;
import unnamed.Logger2;
import unnamed.Md5Utils;
import io.reactivex.Flowable;
import unnamed.ResponseUploadRunnable;
import unnamed.ResultCallback7;
import unnamed.ResumeTaskRunnable;
import unnamed.ScaledTaskRetryRunnable;
import unnamed.ScaledTaskRunnable;
import unnamed.ServiceRunnable;
import unnamed.ShareResultListener;
import unnamed.SkeletonDI;
import unnamed.StringIdRunnable;
import unnamed.TaskIdRunnable;
import unnamed.ThreadUtils;
import unnamed.TokenPairRunnable;
import unnamed.TokenPathRunnable;
import unnamed.UploadProgressListener;

/**
 * 文件上传Service
 */

public class UpLoadService extends Service {


    /**
     * Type codes stored in UpLoadTask.setType: 1 for pictures, the voice code 2 and 3 for video.
     * submitTask, startTask and the finish paths branch on these values, so they must match what
     * the upload task manager has saved.
     */
    private final static int TYPE_PIC = 1;
    private final int voiceType = 2;
    private final static int TYPE_MOV = 3;

    /**
     * Client for the blog server calls: bad-word check, the statistics calls that return header
     * tokens, the prepare calls, the publish calls and cover tokens. It is created in onCreate, so
     * it is null before the service is created.
     */
    private BlogUploadApi api;
    /**
     * Qiniu upload manager built by initUploadManager; the syncPut and put calls for every task
     * type share this one instance and its resume recorder.
     */
    private UploadManager uploadManager;
    private IBinder binder = new LocalBinder();
    /**
     * Listener set by a bound client; onProgress, onFailed and onComplete are sent to it only when
     * it is non-null, so it may stay unset.
     */
    private unnamed.UploadManager.UploadListener callback;

    /**
     * Counts video tasks in state 2. It goes up in submitTask and startTask and down in
     * finishTask, failTaskWithMessage and setTaskState when a running video leaves state 2.
     * cancelAll and pauseVideoTasks set it back to zero. While it is at least 1, a new or resumed
     * video task is saved in state 1 and waits for startNextQueuedTask.
     */
    volatile int videoTaskCount = 0;//正在进行的视频任务的数量;

    //存放要上传的文件
    ConcurrentMap<String, UpLoadTask> tasks = new ConcurrentHashMap<>();

    /**
     * Replaces any earlier listener; passing null turns off the direct callbacks while the
     * EventBus posts keep going.
     */
    public void setCallback(unnamed.UploadManager.UploadListener callback) {
        this.callback = callback;
    }

    public UpLoadService() {

    }

    @Override
    public void onCreate() {
        // The API client must exist before restoreTasks, because restored tasks may request tokens
        // through it right away.
        this.api = new BlogUploadApi();

        // The upload manager is built before restoring, since resumed tasks that already have a
        // TokenEntity go straight to a put.
        initUploadManager();
        restoreTasks();
    }

    /**
     * Sets up chunked, resumable Qiniu uploads. Files larger than the 1 MB threshold are sent in
     * 512 KB chunks, so a 3 MB video goes as 6 chunks. The FileRecorder stores chunk progress
     * under the app files folder so an interrupted put can carry on from the last chunk.
     */
    private void initUploadManager() {

        String folder = getApplicationContext().getFilesDir().getAbsolutePath() + "/upload";
        FileRecorder fileRecorder;
        // If the recorder folder cannot be used, the recorder is set to null and uploads still
        // run, but without resume records.
        try {

            fileRecorder = new com.qiniu.android.storage.persistent.FileRecorder(folder);
        } catch (Exception e) {
            fileRecorder = null;
            e.printStackTrace();
        }
        // The recorder key joins the upload key and the reversed absolute path, so the same key
        // from two different files gets separate records. For example, key "9_0.png" and path
        // "/a/b.png" give "9_0.png_._gnp.b/a/".
        KeyGenerator keyGen = (key, file) -> {
            String recorderKey = key + "_._" + new
                    StringBuffer(file.getAbsolutePath()).reverse();
            return recorderKey;
        };

        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 设置分片上传时的分片大小
                .putThreshhold(1024 * 1024)   // 设置启动分片上传阈值
                .recorder(fileRecorder, keyGen)  // 设置断点续传信息的记录文件存储和序列化接口
                .build();

        uploadManager = new UploadManager(config);

    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger2.logCallerMessage("onBind");
        // Returns the single LocalBinder, through which clients get this instance and call its
        // public methods directly.
        return binder;
    }

    @Override
    public void onDestroy() {
        Logger2.logCallerMessage("onDestroy");
        // On destroy every task still in the map is saved in state 4 and the map is cleared, so
        // in-flight puts see a missing task and cancel.
        cancelAll();
    }

    //先提交，再取token；
    public void uploadPics(final List<String> filePathList, final String title, final ShareResultListener listener) {
        // A collection type of 0 and no PublishEntity are passed; the path is otherwise the same
        // as uploadPicsWithType.
        this.uploadPicsWithType(filePathList, title, 0, null, listener);
    }

    public void uploadPicsWithEntity(final List<String> filePathList, final String title, final PublishEntity entity, final ShareResultListener listener) {
        this.uploadPicsWithType(filePathList, title, 0, entity, listener);
    }

    /**
     * Creates a picture task only after the title passes the server bad-word check. With no
     * network, or when the check fails, the listener gets -1 and nothing is saved. On success the
     * task is built with state 1 and goes to submitTask, which decides whether it starts at once.
     */
    public void uploadPicsWithType(final List<String> filePathList, final String title, final int collectionType, final PublishEntity publishEntity, final ShareResultListener listener) {
        if (NetworkManager.getInstance().isConnected()) {
            this.api.checkBadWord(title, new ResultCallback7() {
                @Override
                public void onResult(Object result) {
                    // The callback hands back an Object; it is cast to String and passed to
                    // onSuccess. The result string itself is not used.
                    onSuccess((String) result);
                }

                public void onSuccess(String result) {
                    UpLoadTask upLoadTask = new UpLoadTask();
                    UpLoadTask.TypePicEntity typePicEntity = new UpLoadTask.TypePicEntity();
                    upLoadTask.setPublishEntity(publishEntity);
                    typePicEntity.setFilePathList(filePathList);
                    typePicEntity.setTitle(title);
                    typePicEntity.setCollectionType(collectionType);
                    upLoadTask.setType(TYPE_PIC);
                    upLoadTask.setTypePicEntity(typePicEntity);
                    upLoadTask.setState(1);
                    submitTask(upLoadTask, listener);
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (listener != null) {
                        // Adding "" turns a null message into the text "null" instead of passing
                        // null to the listener.
                        listener.onFailure(-1, msg + "");
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onFailure(-1, "网络异常，请重试");
            }
        }
    }

    /**
     * Same flow as the picture upload but builds a voice task. The cover path is kept on the task
     * and uploaded later by uploadCover, before the audio file.
     */
    public void uploadVoice(final String filePath, final String title, final String totalTime,
                            final String content, final String cover, final PublishEntity publishEntity,
                            final ShareResultListener listener) {
        if (NetworkManager.getInstance().isConnected()) {
            this.api.checkBadWord(title, new ResultCallback7() {
                @Override
                public void onResult(Object result) {
                    onSuccess((String) result);
                }

                public void onSuccess(String result) {
                    UpLoadTask upLoadTask = new UpLoadTask();
                    UpLoadTask.TypeVoiceEntity typeVoiceEntity = new UpLoadTask.TypeVoiceEntity();
                    upLoadTask.setPublishEntity(publishEntity);
                    typeVoiceEntity.setFilePath(filePath);
                    typeVoiceEntity.setTitle(title);
                    typeVoiceEntity.setTotalTime(totalTime);
                    typeVoiceEntity.setContent(content);
                    typeVoiceEntity.setCover(cover);
                    // voiceType is an instance field holding 2; it is used like the static type
                    // codes.
                    upLoadTask.setType(voiceType);
                    upLoadTask.setTypeVoiceEntity(typeVoiceEntity);
                    upLoadTask.setState(1);
                    submitTask(upLoadTask, listener);
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (listener != null) {
                        listener.onFailure(-1, msg);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onFailure(-1, "网络异常，请重试");
            }
        }

    }

    /**
     * Uses publish type 1. At upload end, publish type 0 goes through confirmPublish, and any
     * other value goes through notifyPublishFinish.
     */
    public void uploadVideo(final String picFilePath, final String videoFilePath, final String title,
                            final Long totalTime, final String gameId, final String appId,
                            final String gameName, final PublishEntity entity, final ShareResultListener listener) {
        this.uploadVideoWithType(picFilePath, videoFilePath, title, totalTime, gameId,
                appId, gameName, 1, entity, listener);
    }

    /**
     * Builds a video task after the bad-word check. Whether it starts at once or waits behind
     * another video is decided in submitTask from videoTaskCount.
     */
    public void uploadVideoWithType(final String picFilePath, final String videoFilePath, final String title,
                                    final Long totalTime, final String gameId, final String appId,
                                    final String gameName, final int publishType, final PublishEntity publishEntity,
                                    final ShareResultListener listener) {
        if (NetworkManager.getInstance().isConnected()) {

            this.api.checkBadWord(title, new ResultCallback7() {
                @Override
                public void onResult(Object result) {
                    onSuccess((String) result);
                }

                public void onSuccess(String result) {
                    UpLoadTask upLoadTask = new UpLoadTask();
                    UpLoadTask.TypeVideoEntity typeVideoEntity = new UpLoadTask.TypeVideoEntity();
                    upLoadTask.setPublishEntity(publishEntity);
                    typeVideoEntity.setPicFilePath(picFilePath);
                    typeVideoEntity.setVideoFilePath(videoFilePath);
                    typeVideoEntity.setTitle(title);
                    typeVideoEntity.setDuration(totalTime);
                    typeVideoEntity.setGameId(gameId);
                    typeVideoEntity.setAppId(appId);
                    typeVideoEntity.setGameName(gameName);
                    upLoadTask.setType(TYPE_MOV);
                    upLoadTask.setTypeVideoEntity(typeVideoEntity);
                    upLoadTask.setState(1);
                    // Publish type picks the finish call once the video put succeeds: 0 calls
                    // notifyFinishWithEntity, and any other value calls notifyPublishFinish.
                    upLoadTask.setPublishType(publishType);
                    Logger2.logCallerMessage("lg.UpLoadService onSuccess(UpLoadService.java:284)");
                    submitTask(upLoadTask, listener);
                }

                @Override
                public void onFailure(int code, String msg) {
                    Logger2.logCallerMessage("lg.UpLoadService onFailure(UpLoadService.java:290)" + msg);
                    if (listener != null) {
                        listener.onFailure(-1, msg);
                    }
                }
            });

        } else {
            if (listener != null) {
                listener.onFailure(-1, "网络异常，请重试");
            }
        }
    }

    /**
     * Saves the task, then either queues it or starts it. insertTask returns the new database id
     * as a string, which becomes the dbId and the map key. A video that arrives while
     * videoTaskCount is at least 1 is saved and mapped in state 1. Any other task raises the
     * counter if it is a video, sends its token request, and is saved and mapped in state 2. In
     * both cases the listener is then notified through ListenerCallbackRunnable with the id.
     */
    private void submitTask(final UpLoadTask upLoadTask, final ShareResultListener listener) {

        final int type = upLoadTask.getType();
        SkeletonDI.getInstance().getUploadTaskManager().insertTask(upLoadTask, new ResultCallback7() {
            @Override
            public void onResult(Object result) {
                onSuccess((String) result);
            }

            public void onSuccess(String taskId_) {
                // This check and the increment below are what keep a second video in state 1; the
                // queued task is picked up later by startNextQueuedTask.
                if (type == TYPE_MOV && videoTaskCount >= 1) {
                    // Adding "" to taskId_ makes the parse run on a string; a non-numeric id
                    // throws NumberFormatException here.
                    upLoadTask.setDbId(Long.parseLong(taskId_ + ""));

                    upLoadTask.setState(1);//waiting
                    tasks.remove("" + taskId_);
                    tasks.put("" + taskId_, upLoadTask);
                    SkeletonDI.getInstance().getUploadTaskManager().updateTask(Long.parseLong(taskId_ + ""), upLoadTask);
                } else {
                    if (type == TYPE_MOV) {
                        videoTaskCount++;
                    }
                    if (type == TYPE_PIC) {
                        // The token request is sent before setDbId and setState(2) below; the
                        // callbacks read getDbId and the map entry only when they fire.
                        requestHeaderToken(upLoadTask);
                    } else if (type == voiceType) {
                        requestVoiceToken(upLoadTask);
                    } else if (type == TYPE_MOV) {
                        Logger2.logCallerMessage("lg.UpLoadService onSuccess(UpLoadService.java:337)");
                        requestVideoToken(upLoadTask);
                    }

                    upLoadTask.setDbId(Long.parseLong(taskId_ + ""));
                    upLoadTask.setState(2);//唤醒任务
                    SkeletonDI.getInstance().getUploadTaskManager().updateTask(Long.parseLong(taskId_ + ""), upLoadTask);
                    tasks.remove("" + taskId_);
                    tasks.put("" + taskId_, upLoadTask);
                }

                ThreadUtils.runOnMain(new ListenerCallbackRunnable(listener, taskId_));
            }

            public void notifySaved(ShareResultListener listener, String taskId_) {
                if (listener != null) {
                    listener.onSuccess(taskId_, "保存本地数据库成功");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    // A failure to save the task reaches the listener only as a fixed message with
                    // code -1; the manager's own code and message are dropped.
                    listener.onFailure(-1, "发布失败(-1)");
                }
            }
        });
    }

    /**
     * Gets the header token for a picture task. The statistics response is parsed as JSON, and its
     * "token" field goes to uploadPicsWithToken. A missing field gives an empty string through
     * optString. Bad JSON fails the task without a toast, while a request failure fails it and
     * shows the server message as a toast.
     */
    private void requestHeaderToken(final UpLoadTask upLoadTask) {
        Logger2.logCaller();
        api.reportImageStatistics(new ResultCallback7() {
            @Override
            public void onResult(Object result) {
                onSuccess((String) result);
            }

            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String token = jsonObject.optString("token");
                    uploadPicsWithToken(token, upLoadTask);
                } catch (JSONException e) {
                    e.printStackTrace();
                    failTask(upLoadTask.getDbId(), ErrorMessages.errorMessage1);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                failTaskWithMessage(upLoadTask.getDbId(), ErrorMessages.errorMessage1, msg);
            }
        });
    }

    /**
     * Asks the server to prepare a picture upload. The sign is the MD5 of the account access
     * token, the URL-decoded title, the time in seconds and the fixed salt. The images argument is
     * a JSON array holding one index-plus-extension name per file, in list order. A null
     * TokenEntity or a failure fails the task; otherwise the token is saved on the task and the
     * files are scheduled.
     */
    private void uploadPicsWithToken(final String token, final UpLoadTask upLoadTask) {
        Logger2.logCaller();
        final String accesstoken = SkeletonDI.getInstance().getAccountManager().getAccessToken();
        // Seconds since the epoch as a string; the same value goes into the sign and the request,
        // so both must use this one variable.
        final String timestamp = (System.currentTimeMillis() / 1000) + "";
        final List<String> filePathList = upLoadTask.getTypePicEntity().getFilePathList();
        final String title = (upLoadTask.getTypePicEntity().getTitle() == null) ?
                "" : upLoadTask.getTypePicEntity().getTitle();
        final long taskId = upLoadTask.getDbId();
        String sign = Md5Utils.md5(accesstoken + decodeUrl(title) + timestamp + "YOUR_SIGN_SALT");

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < filePathList.size(); i++) {
            // Two files "a.jpg" and "b.png" give ["0.jpg","1.png"]; the put keys in uploadPicFiles
            // use the same index and extension after the server id.
            jsonArray.put(i + "." + FileUtils3.getExtension(filePathList.get(i)));
        }
        String images = jsonArray.toString();

        api.prepareImageUpload(token, sign, timestamp, title, images, new ResultCallback7() {
            @Override
            public void onResult(Object result) {
                onSuccess((TokenEntity) result);
            }

            public void onSuccess(TokenEntity tokenEntity) {
                if (tokenEntity == null) {
                    failTask(taskId, ErrorMessages.errorMessage2);
                } else {
                    // Saving the TokenEntity lets startTask skip the token and prepare steps when
                    // the task is resumed.
                    upLoadTask.setTokenEntity(tokenEntity);
                    SkeletonDI.getInstance().getUploadTaskManager().updateTask(taskId, upLoadTask);
                    tasks.remove("" + taskId);
                    tasks.put("" + taskId, upLoadTask);
                    scheduleUploadPics(taskId, filePathList, tokenEntity);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                failTask(taskId, ErrorMessages.errorMessage2);
            }
        });
    }

    /**
     * 开始上传图片
     */

    private void scheduleUploadPics(final long taskId, final List<String> filePathList, final TokenEntity tokenEntity) {
        Logger2.logCaller();
        // Hands the files to BatchUploadRunnable through ThreadUtils.runOnWorker, because
        // uploadPicFiles uses the blocking syncPut for each file.
        ThreadUtils.runOnWorker(new BatchUploadRunnable(this, taskId, filePathList, tokenEntity));
    }

    /**
     * Puts each picture in order with syncPut under the key id_index.ext; id "77" with "a.png" at
     * index 0 gives "77_0.png". Status OK or 614 moves on to the next file, and after the last
     * file notifyCollectionFinish is called once. Status 401 starts the header token request again
     * and stops, so the next run sends the files again from index 0. Status -2 neither fails nor
     * stops, so the loop goes on. Any other status fails the task and stops.
     */
    public final void uploadPicFiles(long taskId, List filePathList, TokenEntity tokenEntity) {
        // The task is read once before the loop. The cancel check captures this object, so a state
        // change made on it, such as pausing, cancels the current put; if the task was not in the
        // map, the check is true at once.
        UpLoadTask upLoadTask = this.tasks.get("" + taskId);
        for (int i = 0; i < filePathList.size(); i++) {
            String key = tokenEntity.getId() + "_" + i + "." + FileUtils3.getExtension((String) filePathList.get(i));
            // The fifth UploadOptions argument is Qiniu's cancellation check, which is asked
            // during the put. It returns true when the task is missing or in state 3 or 4.
            ResponseInfo responseInfo = uploadManager.syncPut((String) filePathList.get(i), key,
                    tokenEntity.getQToken(), new UploadOptions(null, null, false, null,
                            () -> ((upLoadTask == null) ||
                            (upLoadTask.getState() == 4) || (upLoadTask.getState() == 3))));
            if ((responseInfo.isOK()) || (responseInfo.statusCode == 614)) {
                Logger2.logCallerMessage("uploadPicToQiNiu(), responseInfo: isOK||614");
                if (i >= filePathList.size() - 1) {
                    this.notifyCollectionFinish("https://api.upload.example/sy/mobile/blogupload/image/finishupload", tokenEntity, taskId);
                }
            } else if (responseInfo.statusCode == 401) {
                requestHeaderToken(upLoadTask);
                Logger2.logCallerMessage("statusCode = 401");
                return;
            } else if (responseInfo.statusCode != -2) {
                failTask(taskId, ErrorMessages.errorMessage4);
                return;
            }
        }
    }

    /**
     * Voice version of the header token step. It parses the "token" field and calls
     * uploadVoiceWithToken, and the error handling is the same as for pictures.
     */
    final void requestVoiceToken(final UpLoadTask upLoadTask) {
        api.reportVoiceStatistics(new ResultCallback7() {
            @Override
            public void onResult(Object result) {
                onSuccess((String) result);
            }

            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String token = jsonObject.optString("token");
                    uploadVoiceWithToken(token, upLoadTask);
                } catch (JSONException e) {
                    e.printStackTrace();
                    failTask(upLoadTask.getDbId(), ErrorMessages.errorMessage1);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                failTaskWithMessage(upLoadTask.getDbId(), ErrorMessages.errorMessage1, msg);
            }
        });
    }

    /**
     * Prepares a voice upload. Null title, total time and content become empty strings, and the
     * sign has the same form as for pictures. The filePath value passed to prepareVoiceUpload is
     * only the file extension from FileUtils3.getExtension, not the path.
     */
    private void uploadVoiceWithToken(final String token, final UpLoadTask upLoadTask) {
        final String accesstoken = SkeletonDI.getInstance().getAccountManager().getAccessToken();
        final String timestamp = (System.currentTimeMillis() / 1000) + "";
        final String title = (upLoadTask.getTypeVoiceEntity().getTitle() == null) ?
                "" : upLoadTask.getTypeVoiceEntity().getTitle();
        final String totalTime = (upLoadTask.getTypeVoiceEntity().getTotalTime() == null) ?
                "" : upLoadTask.getTypeVoiceEntity().getTotalTime();
        final String content = (upLoadTask.getTypeVoiceEntity().getContent() == null) ?
                "" : upLoadTask.getTypeVoiceEntity().getContent();
        final String filePath = FileUtils3.getExtension(upLoadTask.getTypeVoiceEntity().getFilePath());
        final long taskId = upLoadTask.getDbId();

        String sign = Md5Utils.md5(accesstoken + decodeUrl(title) + timestamp + "YOUR_SIGN_SALT");

        api.prepareVoiceUpload(token, sign, timestamp, totalTime, title, content, filePath,
                new ResultCallback7() {
                    @Override
                    public void onResult(Object result) {
                        onSuccess((TokenEntity) result);
                    }

                    public void onSuccess(TokenEntity tokenEntity) {
                        if (tokenEntity == null) {
                            failTask(taskId, ErrorMessages.errorMessage2);
                        } else {
                            upLoadTask.setTokenEntity(tokenEntity);
                            SkeletonDI.getInstance().getUploadTaskManager().updateTask(taskId, upLoadTask);
                            tasks.remove("" + taskId);
                            tasks.put("" + taskId, upLoadTask);
                            // The full file path and the cover come from the saved task, not from
                            // the local extension variable, so the put uses the real file.
                            uploadVoiceAssets(taskId, upLoadTask.getTypeVoiceEntity().getCover(),
                                    upLoadTask.getTypeVoiceEntity().getFilePath(), tokenEntity);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        failTask(taskId, ErrorMessages.errorMessage2);
                    }
                });
    }

    /**
     * Uploads the cover first. Its URL, or "" when there is no cover, is then given to
     * TokenPathRunnable on a worker, which goes on to the audio put. Any error raised by
     * uploadCover, including a failed cover put, fails the task with the Qiniu upload message.
     */
    private void uploadVoiceAssets(final long taskId, String cover, final String filePath,
                                   final TokenEntity tokenEntity) {
        this.uploadCover(taskId + "", cover).subscribe(s ->
                ThreadUtils.runOnWorker(new TokenPathRunnable(this, taskId, tokenEntity, filePath, s)),
                throwable -> failTask(taskId, ErrorMessages.errorMessage4)
        );
    }
    /*------------------------------音频-------------------------------------*/

    /**
     * 上传音频
     */
    public final void uploadVoiceFile(final long taskId, final TokenEntity tokenEntity,
                               String filePath, final String cover) {

        UpLoadTask upLoadTask = this.tasks.get("" + taskId);
        String key = tokenEntity.getId() + "." + FileUtils3.getExtension(filePath);

        this.uploadManager.put(filePath, key, tokenEntity.getQToken(),
                (key12, info, response) -> ThreadUtils.runOnMain(
                        new ResponseUploadRunnable(this, info, cover, tokenEntity, taskId, upLoadTask)),
                new UploadOptions(null, null, false,
                        (key1, percent) -> ThreadUtils.runOnMain(new ScaledTaskRetryRunnable(this, taskId, percent, upLoadTask)),
                        () -> ((upLoadTask == null) ||
                                (upLoadTask.getState() == 4) ||
                                (upLoadTask.getState() == 3))));

    }

    /**
     * Receives the audio put result. OK or 614 sends the finish call along with the cover URL. A
     * 401 requests a new header token, and the flow then goes through prepare and the cover upload
     * again. -2 does nothing, and any other status fails the task.
     */
    public final void onVoiceUploaded(ResponseInfo responseInfo, String cover, TokenEntity tokenEntity, long taskId, UpLoadTask upLoadTask) {
        if ((responseInfo.isOK()) || (responseInfo.statusCode == 614)) {
            notifyUploadFinish("https://api.upload.example/sy/mobile/blogupload/voice/finishupload", cover, tokenEntity, taskId);
        } else if (responseInfo.statusCode == 401) {
            requestVoiceToken(upLoadTask);
        } else if (responseInfo.statusCode != -2) {
            failTask(taskId, ErrorMessages.errorMessage4);
        }
    }

    /**
     * 更新进度
     */
    public final void updateProgress(long taskId, double percent, UpLoadTask upLoadTask) {

        if (callback != null) {
            callback.onProgress(taskId, percent);
        }
        if (shouldReportProgress(upLoadTask, percent)) {
            upLoadTask.setProgress(percent);
            SkeletonDI.getInstance().getUploadTaskManager().updateTask(taskId, upLoadTask);
            EventBusHelper.post(upLoadTask);
        }
    }

    /* --------------------------Cover------------------------------*/
    private Flowable<String> uploadCover(final String taskId, final String cover) {
        if (!TextUtils.isEmpty(cover)) {
            return this.api.uploadVoiceBlogCover()
                    .subscribeOn(Schedulers.io())
                    .map(tokenEntity1 -> {
                        // The task is looked up when the token arrives, so a task paused or
                        // removed before then makes the put cancel at once.
                        UpLoadTask upLoadTask = tasks.get("" + taskId);
                        ResponseInfo responseInfo = uploadManager.syncPut(cover, tokenEntity1.getKey(),
                                tokenEntity1.getToken(), new UploadOptions(null, null, false, null,
                                        () -> ((upLoadTask == null) ||
                                                (upLoadTask.getState() == 4) ||
                                                (upLoadTask.getState() == 3))));
                        boolean success = (responseInfo.isOK()) || (responseInfo.statusCode == 614);
                        if (success) {
                            return tokenEntity1.getUrl();
                        } else {
                            throw new Exception("封面上传失败");
                        }
                    });
        } else {
            return Flowable.just("");
        }
    }

    /* --------------------------视频------------------------------*/
    final void requestVideoToken(final UpLoadTask upLoadTask) {
        api.reportVideoStatistics(new ResultCallback7() {
            @Override
            public void onResult(Object result) {
                onSuccess((String) result);
            }

            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String token = jsonObject.optString("token");
                    Logger2.logCallerMessage("lg.UpLoadService onSuccess(UpLoadService.java:605)");
                    uploadVideoWithToken(token, upLoadTask);
                } catch (JSONException e) {
                    e.printStackTrace();
                    failTask(upLoadTask.getDbId(), ErrorMessages.errorMessage1);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger2.logCallerMessage("lg.UpLoadService onFailure(UpLoadService.java:616)" + msg);
                failTaskWithMessage(upLoadTask.getDbId(), ErrorMessages.errorMessage1, msg);
            }
        });
    }

    /**
     * Prepares a video upload. Unlike pictures and voice, the sign puts the game id between the
     * access token and the decoded title. Null title, game id and app id are sent as empty
     * strings.
     */
    private void uploadVideoWithToken(final String token, final UpLoadTask upLoadTask) {
        final String accesstoken = SkeletonDI.getInstance().getAccountManager().getAccessToken();
        final String timestamp = (System.currentTimeMillis() / 1000) + "";
        final long taskId = upLoadTask.getDbId();
        final String title = (upLoadTask.getTypeVideoEntity().getTitle() == null) ?
                "" : upLoadTask.getTypeVideoEntity().getTitle();
        final String gameId = (upLoadTask.getTypeVideoEntity().getGameId() == null) ?
                "" : upLoadTask.getTypeVideoEntity().getGameId();
        final String appId = (upLoadTask.getTypeVideoEntity().getAppId() == null) ?
                "" : upLoadTask.getTypeVideoEntity().getAppId();

        String sign = accesstoken + gameId + decodeUrl(title) + timestamp + "YOUR_SIGN_SALT";
        sign = Md5Utils.md5(sign);

        this.api.prepareVideoUpload(token, sign, timestamp, title, gameId, appId, new ResultCallback7() {
            @Override
            public void onResult(Object result) {
                onSuccess((TokenEntity) result);
            }

            public void onSuccess(TokenEntity tokenEntity) {
                if (tokenEntity == null) {
                    failTask(taskId, ErrorMessages.errorMessage2);
                } else {
                    upLoadTask.setTokenEntity(tokenEntity);
                    SkeletonDI.getInstance().getUploadTaskManager().updateTask(taskId, upLoadTask);
                    tasks.remove("" + taskId);
                    tasks.put("" + taskId, upLoadTask);
                    Logger2.logCallerMessage("lg.UpLoadService onSuccess(UpLoadService.java:653)" + tokenEntity.toString());
                    // Paths are read from the saved task, and the blocking thumbnail put is moved
                    // to a worker through scheduleVideoUpload.
                    scheduleVideoUpload(taskId, upLoadTask.getTypeVideoEntity().getPicFilePath(),
                            upLoadTask.getTypeVideoEntity().getVideoFilePath(), tokenEntity);
                    Logger2.logCallerMessage("lg.UpLoadService onSuccess(UpLoadService.java:654)");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger2.logCallerMessage("lg.UpLoadService onFailure(UpLoadService.java:660)" + msg);
                failTask(taskId, ErrorMessages.errorMessage2);
            }
        });
    }

    /**
     * Hands the upload to TokenPairRunnable through ThreadUtils.runOnWorker, since
     * uploadVideoFiles starts with a blocking syncPut.
     */
    private void scheduleVideoUpload(final long taskId, final String picFilePath, final String videoFilePath, final TokenEntity tokenEntity) {
        ThreadUtils.runOnWorker(new TokenPairRunnable(this, taskId, tokenEntity, picFilePath, videoFilePath));
    }

    /**
     * Puts the thumbnail first with syncPut as "blog_video_<id>.jpg", whatever its real extension.
     * Only if that returns OK or 614 does it start the non-blocking video put, keyed
     * "blog_video_<id>.<ext>". Both steps handle results the same way: 401 requests a new video
     * header token, -2 is ignored, and any other status fails the task. A successful video put
     * then picks the finish call from the publish type.
     */
    public final void uploadVideoFiles(long taskId, TokenEntity tokenEntity, String picFilePath, String videoFilePath) {
        UpLoadTask upLoadTask = this.tasks.get("" + taskId);
        String picKey = "blog_video_" + tokenEntity.getId() + ".jpg";
        ResponseInfo responseInfo = this.uploadManager.syncPut(picFilePath, picKey, tokenEntity.getQToken(),
                new UploadOptions(null, null, false, null,
                        () -> ((upLoadTask == null) ||
                                (upLoadTask.getState() == 4) ||
                                (upLoadTask.getState() == 3))));

        if ((responseInfo.isOK()) || (responseInfo.statusCode == 614)) {
            String videoKey = "blog_video_" + tokenEntity.getId() + "." + FileUtils3.getExtension(videoFilePath);
            this.uploadManager.put(videoFilePath, videoKey, tokenEntity.getQToken(),
                    (key, info, response) -> {
                        if ((info.isOK()) || (info.statusCode == 614)) {
                            if (upLoadTask.getPublishType() == 0) {
                                this.notifyFinishWithEntity("https://api.upload.example/sy/mobile/blogupload/video/finishupload", tokenEntity, taskId);
                            } else {
                                this.notifyPublishFinish("https://api.upload.example/sy/mobile/blogupload/video/finishupload", tokenEntity, taskId);
                            }
                        } else if (info.statusCode == 401) {
                            requestVideoToken(upLoadTask);
                        } else if (info.statusCode != -2) {
                            failTask(taskId, ErrorMessages.errorMessage4);
                        }
                    },
                    new UploadOptions(null, null, false,
                            (key13, percent) -> ThreadUtils.runOnMain(new ScaledTaskRunnable(this, taskId, percent, upLoadTask)),
                            () -> ((upLoadTask == null) ||
                                    (upLoadTask.getState() == 4) ||
                                    (upLoadTask.getState() == 3))));
        } else if (responseInfo.statusCode == 401) {
            requestVideoToken(upLoadTask);
        } else if (responseInfo.statusCode != -2) {
            failTask(taskId, ErrorMessages.errorMessage4);
        }
    }

    /**
     * Same throttling as updateProgress. Every value goes to the listener, and a value is saved
     * and posted only when shouldReportProgress accepts it.
     */
    public final void reportProgress(long taskId, double percent, UpLoadTask upLoadTask) {

        if (callback != null) {
            callback.onProgress(taskId, percent);
        }

        if (shouldReportProgress(upLoadTask, percent)) {
            upLoadTask.setProgress(percent);
            SkeletonDI.getInstance().getUploadTaskManager().updateTask(taskId, upLoadTask);
            EventBusHelper.post(upLoadTask);
        }
    }

    /* -----------------------------对外接口----------------------------------*/
    private void notifyUploadFinish(String url, String cover, final TokenEntity tokenEntity, final long taskId) {
        Logger2.logCaller();
        final String accessstoken = tokenEntity.getAToken();
        String accessTimestamp = tokenEntity.getQToken();
        String titleMr5 = tokenEntity.getTToken();
        String signstring = accessstoken + accessTimestamp + titleMr5 + "YOUR_SIGN_SALT";

        String sign = Md5Utils.md5(signstring);

        // The task is read from the map with no null check, so it must still be mapped when the
        // put finishes; a task cancelled in the meantime throws here.
        UpLoadTask upLoadTask = tasks.get("" + taskId);
        api.publishBlogWithCover(url, tokenEntity, sign, cover, upLoadTask.getPublishEntity(), new ResultCallback7() {
            @Override
            public void onResult(Object result) {
                onSuccess((String) result);
            }

            public void onSuccess(String result) {
                Logger2.logCaller();
                UpLoadTask upLoadTask = tasks.get("" + taskId);
                if (upLoadTask.getType() == TYPE_MOV &&
                        upLoadTask.getPublishType() == 0) {

                    UploadFinishEntity entity
                            = SkeletonDI.getInstance().getJsonParser().fromJson(result, UploadFinishEntity.class);
                    if (entity != null && entity.code == 0) {
                        notifyFinishWithId(entity.videoId, taskId);
                    } else {
                        failTask(taskId, ErrorMessages.errorMessage3);
                    }
                } else {
                    finishTask(taskId);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                failTaskWithMessage(taskId, ErrorMessages.errorMessage3, msg);
            }
        });
    }

    /**
     * Publishes a video task that has a PublishEntity, with the same sign and success branching as
     * notifyUploadFinish. If the task has no PublishEntity, the task finishes with no server call.
     */
    private void notifyPublishFinish(String url, final TokenEntity tokenEntity, final long taskId) {
        Logger2.logCaller();
        final String accessstoken = tokenEntity.getAToken();
        String accessTimestamp = tokenEntity.getQToken();
        String titleMr5 = tokenEntity.getTToken();
        String signstring = accessstoken + accessTimestamp + titleMr5 + "YOUR_SIGN_SALT";
        String sign = Md5Utils.md5(signstring);
        PublishEntity publishEntity = this.tasks.get("" + taskId).getPublishEntity();
        if (publishEntity != null) {
            api.publishBlog(url, tokenEntity, sign, publishEntity, new ResultCallback7() {
                @Override
                public void onResult(Object result) {
                    onSuccess((String) result);
                }

                public void onSuccess(String result) {
                    Logger2.logCaller();
                    UpLoadTask upLoadTask = tasks.get("" + taskId);
                    if (upLoadTask.getType() == TYPE_MOV &&
                            upLoadTask.getPublishType() == 0) {

                        UploadFinishEntity entity
                                = SkeletonDI.getInstance().getJsonParser().fromJson(result, UploadFinishEntity.class);
                        if (entity != null && entity.code == 0) {
                            notifyFinishWithId(entity.videoId, taskId);
                        } else {
                            failTask(taskId, ErrorMessages.errorMessage3);
                        }
                    } else {
                        finishTask(taskId);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    failTaskWithMessage(taskId, ErrorMessages.errorMessage3, msg);
                }
            });
        } else {
            finishTask(taskId);
        }
    }

    /**
     * Submits the picture collection with the task's collection type and PublishEntity, using the
     * same TokenEntity sign. Success finishes the task; failure fails it and shows the server
     * message.
     */
    private void notifyCollectionFinish(String url, final TokenEntity tokenEntity, final long taskId) {
        Logger2.logCaller();
        final String accessstoken = tokenEntity.getAToken();
        String accessTimestamp = tokenEntity.getQToken();
        String titleMr5 = tokenEntity.getTToken();
        String signstring = accessstoken + accessTimestamp + titleMr5 + "YOUR_SIGN_SALT";
        String sign = Md5Utils.md5(signstring);
        UpLoadTask upLoadTask = tasks.get("" + taskId);
        api.submitCollection(url, upLoadTask.getTypePicEntity().getCollectionType(), tokenEntity, sign, upLoadTask.getPublishEntity(), new ResultCallback7() {
            @Override
            public void onResult(Object result) {
                onSuccess((String) result);
            }

            public void onSuccess(String result) {
                Logger2.logCaller();
                finishTask(taskId);
            }

            @Override
            public void onFailure(int code, String msg) {
                failTaskWithMessage(taskId, ErrorMessages.errorMessage3, msg);
            }
        });
    }

    /**
     * Finish path for videos with publish type 0. It confirms the upload, and the reply must parse
     * to code 0 with a video id before notifyFinishWithId runs. Otherwise the task fails with the
     * callback message.
     */
    private void notifyFinishWithEntity(String url, final TokenEntity tokenEntity, final long taskId) {
        Logger2.logCaller();

        final String accessstoken = tokenEntity.getAToken();
        String accessTimestamp = tokenEntity.getQToken();
        String tittleMD5 = tokenEntity.getTToken();

        String signstring = accessstoken + accessTimestamp + tittleMD5 + "YOUR_SIGN_SALT";
        String sign = Md5Utils.md5(signstring);
        this.api.confirmPublish(url, tokenEntity, sign, new ResultCallback7() {
            @Override
            public void onResult(Object result) {
                onSuccess((String) result);
            }

            public void onSuccess(String result) {
                UploadFinishEntity entity
                        = SkeletonDI.getInstance().getJsonParser().fromJson(result, UploadFinishEntity.class);
                if (entity != null && entity.code == 0) {
                    notifyFinishWithId(entity.videoId, taskId);
                } else {
                    failTask(taskId, ErrorMessages.errorMessage3);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                failTaskWithMessage(taskId, ErrorMessages.errorMessage3, msg);
            }
        });
    }


    /**
     * Last server step for some video flows: it sends the returned video id with putHunterVideo
     * and finishes the task only when that call succeeds.
     */
    private void notifyFinishWithId(String videoId, final long taskId) {

        this.api.putHunterVideo(videoId, new ResultCallback7() {
            @Override
            public void onResult(Object result) {
                onSuccess((String) result);
            }

            public void onSuccess(String result) {
                Logger2.logCaller();
                finishTask(taskId);
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger2.logCallerMessage("lg.UpLoadService onFailure(UpLoadService.java:814)" + msg);
                failTaskWithMessage(taskId, ErrorMessages.errorMessage3, msg);
            }
        });

    }

    /**
     * Fails the task without a toast, because failTaskWithMessage shows one only for a non-empty
     * message.
     */
    private void failTask(final long taskId, final String errorMessage) {
        failTaskWithMessage(taskId, errorMessage, "");
    }

    /**
     * Sends the failure to StringIdRunnable through ThreadUtils.runOnMain even if the task is no
     * longer mapped. If it is mapped, it sets state 4, posts it, saves it and removes it. For a
     * video it also lowers the counter and starts the next queued task. A toast is shown only when
     * there is a message and the top activity is not finishing.
     */
    private void failTaskWithMessage(final long taskId, final String errorMessage, String toast) {
        Logger2.logCallerMessage(errorMessage);
        ThreadUtils.runOnMain(new StringIdRunnable(this, taskId, errorMessage));

        UpLoadTask upLoadTask = this.tasks.get("" + taskId);
        if (upLoadTask != null) {
            upLoadTask.setState(4);
            EventBusHelper.post(upLoadTask);
            SkeletonDI.getInstance().getUploadTaskManager().updateTask(taskId, upLoadTask);
            this.tasks.remove("" + taskId);

            // The counter is lowered only for tasks still in the map; a video already removed by
            // pause or cancel was counted down there.
            if (upLoadTask.getType() == TYPE_MOV) {
                videoTaskCount--;
                startNextQueuedTask();
            }

            if (!toast.isEmpty() && !SkeletonDI.getInstance().getActivityManager().getTopActivity().isFinishing()) {
                SkeletonDI.getInstance().getToastManager().showToast(toast);
            }
        }
    }

    /**
     * Passes a failure on to the listener if one is set.
     */
    public final void onUploadError(long taskId, String message) {
        if (callback != null) {
            callback.onFailed(taskId, message);
        }
    }

    /**
     * Marks success: progress 100 and state 5, then a post and a save. TaskIdRunnable is sent
     * through ThreadUtils.runOnMain either way. The entry is removed, and for a video the counter
     * is lowered and the next queued task starts.
     */
    private void finishTask(final long taskId) {
        UpLoadTask upLoadTask = this.tasks.get("" + taskId);
        if (upLoadTask != null) {
            upLoadTask.setProgress(100);
            upLoadTask.setState(5);
            EventBusHelper.post(upLoadTask);
        }
        ThreadUtils.runOnMain(new TaskIdRunnable(this, taskId));
        if (upLoadTask != null) {
            SkeletonDI.getInstance().getUploadTaskManager().updateTask(taskId, upLoadTask);
        }
        this.tasks.remove("" + taskId);

        if (upLoadTask != null && upLoadTask.getType() == TYPE_MOV) {
            videoTaskCount--;
            startNextQueuedTask();
        }
    }

    /**
     * Passes completion to the listener with a fixed "upload succeeded" message.
     */
    public final void onUploadSuccess(long taskId) {
        if (callback != null) {
            callback.onComplete(taskId, "上传成功");
        }
    }

    /* ----------------------------对内接口------------------------------*/

    private synchronized void startNextQueuedTask() {
        Set<Map.Entry<String, UpLoadTask>> entries = this.tasks.entrySet();
        for (Map.Entry<String, UpLoadTask> entry : entries) {
            UpLoadTask task = entry.getValue();
            if (task.getState() == 1) {
                Logger2.error("upLoadTask", "startNextQueueTask, DbId:" + task.getDbId());
                startTask(task);
                break;
            }
        }
    }

    /**
     * Pauses a mapped task with setTaskState. That removes it from the map, so its puts cancel,
     * and lowers the counter if it was a running video. A queued task is started only when the
     * paused task was a video and no video is counted as running. An unmapped id does nothing.
     */
    public void pauseTask(long taskId) {

        UpLoadTask upLoadTask = this.tasks.get("" + taskId);
        if (upLoadTask != null) {
            this.setTaskState(upLoadTask, 3);
            if (videoTaskCount < 1) {
                if (upLoadTask.getType() == TYPE_MOV) {
                    startNextQueuedTask();
                }
            }
        }
    }

    /**
     * Works like pauseTask, but an unmapped id still posts a new UpLoadTask in state 3, so
     * subscribers hear that the task stopped. The video type check that follows then runs on that
     * new object.
     */
    public void stopTask(long taskId) {
        UpLoadTask upLoadTask = this.tasks.get("" + taskId);
        if (upLoadTask != null) {
            this.setTaskState(upLoadTask, 3);
        } else {
            upLoadTask = new UpLoadTask();
            upLoadTask.setState(3);
            EventBusHelper.post(upLoadTask);
        }
        if (videoTaskCount < 1) {
            if (upLoadTask.getType() == TYPE_MOV) {
                startNextQueuedTask();
            }
        }

    }

    /**
     * Changes state, saves it and removes the task from the map; the removal is what makes the
     * cancellation checks stop its puts. Leaving state 2 as a video lowers videoTaskCount, and
     * only state 3 is posted to EventBus.
     */
    private void setTaskState(UpLoadTask upLoadTask, int state) {
        long taskId = upLoadTask.getDbId();
        if (upLoadTask.getState() == 2 && upLoadTask.getType() == TYPE_MOV) {
            videoTaskCount--;
        }

        upLoadTask.setState(state);
        SkeletonDI.getInstance().getUploadTaskManager().updateTask(taskId, upLoadTask);
        this.tasks.remove("" + taskId);

        if (state == 3) {// 3 = paused
            EventBusHelper.post(upLoadTask);
        }
    }

    /**
     * Runs ResumeTaskRunnable on a worker through ThreadUtils.runOnWorker with the id.
     */
    public void removeTask(final long taskId) {
        ThreadUtils.runOnWorker(new ResumeTaskRunnable(this, taskId));
    }

    /**
     * Reads the task from the database, so it works even for tasks no longer in the map. Tasks in
     * state 0 or 2 are skipped. Otherwise the first mapped task in state 2 is paused before
     * startTask. ConcurrentHashMap iteration does not throw when setTaskState removes that entry.
     */
    public final void resumeTask(long taskId) {

        UpLoadTask upLoadTask = SkeletonDI.getInstance().getUploadTaskManager().getTask(taskId);

        if (upLoadTask != null && (upLoadTask.getState() != 0) && (upLoadTask.getState() != 2)) {

            Set<Map.Entry<String, UpLoadTask>> entries = this.tasks.entrySet();
            for (Map.Entry<String, UpLoadTask> entry : entries) {
                UpLoadTask task = entry.getValue();
                if (task.getState() == 2) {
                    this.setTaskState(task, 3);// 3 = paused
                    break;
                }
            }
            this.startTask(upLoadTask);
        }
    }


    /**
     * 仅支持顺序执行;恢复执行
     */
    private void startTask(UpLoadTask task) {

        int type = task.getType();
        long taskId = task.getDbId();

        if (videoTaskCount >= 1 && type == TYPE_MOV) {
            task.setState(1);//waiting
            SkeletonDI.getInstance().getUploadTaskManager().updateTask(taskId, task);
            this.tasks.remove("" + taskId);
            this.tasks.put("" + taskId, task);
        } else {
            task.setState(2);
            SkeletonDI.getInstance().getUploadTaskManager().updateTask(taskId, task);
            this.tasks.remove("" + taskId);
            this.tasks.put("" + taskId, task);
            EventBusHelper.post(task);

            if (task.getType() == TYPE_MOV) {
                videoTaskCount++;
            }
            // A stored TokenEntity from an earlier prepare is used again, so a resumed upload
            // keeps its server id and keys. A 401 during the put still goes back to the token
            // step.
            if (task.getTokenEntity() == null) {
                if (type == TYPE_PIC) {
                    requestHeaderToken(task);
                } else if (type == voiceType) {
                    requestVoiceToken(task);
                } else if (type == TYPE_MOV) {
                    requestVideoToken(task);
                }
            } else {

                if (type == TYPE_PIC) {
                    scheduleUploadPics(task.getDbId(), task.getTypePicEntity().getFilePathList(), task.getTokenEntity());
                } else if (type == voiceType) {
                    uploadVoiceAssets(task.getDbId(), task.getTypeVoiceEntity().getCover(), task.getTypeVoiceEntity().getFilePath(), task.getTokenEntity());
                } else if (type == TYPE_MOV) {
                    scheduleVideoUpload(task.getDbId(), task.getTypeVideoEntity().getPicFilePath(), task.getTypeVideoEntity().getVideoFilePath(), task.getTokenEntity());
                }
            }
        }
    }

    /**
     * 退出程序再进restart alltask
     */
    public void restoreTasks() {
        if (SkeletonDI.getInstance().getAccountManager().isLoggedIn()) {
            ThreadUtils.runOnWorker(new ServiceRunnable(this));
        }
    }

    /**
     * Walks every saved task and restarts those in state 1, 2 or 3; other states are skipped. A
     * video is started only on Wi-Fi; off Wi-Fi it is saved in state 3 and not mapped. Because
     * startTask queues any second video, at most the first video found actually starts.
     */
    public final void resumeAllTasks() {
        List<UpLoadTask> queueList = SkeletonDI.getInstance().getUploadTaskManager().getAllTasks();
        Iterator<UpLoadTask> queueItor = queueList.iterator();
        while (queueItor.hasNext()) {
            UpLoadTask upLoadTask = queueItor.next();
            if (upLoadTask.getState() == 2 ||
                    upLoadTask.getState() == 1 ||
                    upLoadTask.getState() == 3) {
            } else {
                continue;
            }
            if (NetworkManager.getInstance().isWifi() || upLoadTask.getType() != TYPE_MOV) {
                startTask(upLoadTask);
            } else {
                upLoadTask.setState(3);
                SkeletonDI.getInstance().getUploadTaskManager().updateTask(upLoadTask.getDbId(), upLoadTask);
            }
        }
    }

    /**
     * Saves every mapped task in state 4, using each string key parsed back to the database id. It
     * then empties the map, which makes running puts cancel, and sets the video counter to zero.
     * It is called from onDestroy.
     */
    public void cancelAll() {
        Logger2.logCaller();
        Set<Map.Entry<String, UpLoadTask>> entries = this.tasks.entrySet();
        for (Map.Entry<String, UpLoadTask> entry : entries) {
            String key = entry.getKey();
            UpLoadTask task = entry.getValue();
            task.setState(4);
            SkeletonDI.getInstance().getUploadTaskManager().updateTask(Long.parseLong(key), task);
        }
        this.tasks.clear();
        this.videoTaskCount = 0;
    }


    /**
     * Pauses only the video tasks: each is saved in state 3, posted and removed from the map,
     * which cancels its puts. The counter is then set to zero; other task types keep running.
     */
    public void pauseVideoTasks() {
        Logger2.logCaller();
        Set<Map.Entry<String, UpLoadTask>> entries = this.tasks.entrySet();
        for (Map.Entry<String, UpLoadTask> entry : entries) {
            String key = entry.getKey();
            UpLoadTask task = entry.getValue();
            if (task.getType() == TYPE_MOV) {
                task.setState(3);
                SkeletonDI.getInstance().getUploadTaskManager().updateTask(Long.parseLong(key), task);
                EventBusHelper.post(task);
                this.tasks.remove(key);
            }
        }
        this.videoTaskCount = 0;
    }

    public class LocalBinder extends Binder {
        /**
         * Gives a bound client in the same process direct access to this service instance.
         */
        public UpLoadService getService() {
            return UpLoadService.this;
        }
    }

    /**
     * Allows a write when progress has moved more than two points since the stored value, or at 0
     * or below, or at 100 percent or more. With a stored 0.10, a new 0.13 passes because 13 − 10 =
     * 3, while 0.11 does not. A null task always returns false.
     */
    private boolean shouldReportProgress(UpLoadTask upLoadTask, double percent) {
        return upLoadTask != null && ((percent * 100 - upLoadTask.getProgress() * 100 > 2) || percent <= 0 || (percent * 100 >= 100));
    }

    /**
     * URL-decodes the title for the sign. Any "%" not followed by two hex digits is escaped first,
     * so that URLDecoder does not throw on it. For example, "50%off" becomes "50%25off" and
     * decodes back to "50%off", and a "+" becomes a space. Only UnsupportedEncodingException is
     * caught, and then the partly processed string is returned.
     */
    private String decodeUrl(String url) {
        String decodeStr = url;
        try {
            decodeStr = decodeStr.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            decodeStr = URLDecoder.decode(decodeStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodeStr;
    }

    /**
     * Fixed failure texts used for the error callback and the saved state: header token failed,
     * Qiniu token failed, upload succeeded but the server callback failed, and the Qiniu upload
     * failed.
     */
    static class ErrorMessages {
        static final String errorMessage1 = "获取HeaderToken失败";
        static final String errorMessage2 = "获取七牛Token失败";
        static final String errorMessage3 = "上传成功，但是回调服务器失败";
        static final String errorMessage4 = "上传七牛服务器失败";

        private ErrorMessages() {

        }
    }

}
