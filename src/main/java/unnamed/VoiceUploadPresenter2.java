package unnamed;

import android.text.TextUtils;

import com.privetix.medialibrary.entity.UploadEntity;
import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Uploads a recorded voice intro to Qiniu with the key, token and url the voice profile API hands
 * out. uploadVoice then registers the uploaded voice as the hunter's intro (it goes to audit) and
 * reports onUploadSuccess; submitVoice only uploads and hands the task to a QnUploadTaskListener
 * view (onTaskProgress), showing a loading state meanwhile (onTaskFinished). Failures end in
 * onUploadFailed.
 */
public class VoiceUploadPresenter2 extends BasePresenter2<QnUploadCallback> {

    private final VoiceApi voiceApi = new VoiceApi();
    private QiniuUploader uploader;
    private QnUploadTask currentTask;
    private Disposable profileRequest;

    private QiniuUploader uploader() {
        if (uploader == null) {
            // the same folder MediaModule gives the uploader for its resume records
            uploader = new QiniuUploader(SkeletonDI.getInstance().getApplication().getFilesDir().getAbsolutePath() + "/upload");
        }
        return uploader;
    }

    /** Uploads the voice and registers it as the hunter's voice intro. */
    public void uploadVoice(final String filePath, final int durationSeconds) {
        upload(filePath, new UploadDone() {
            @Override
            public void onDone(final QnUploadTask task) {
                String bid = SkeletonDI.getInstance().getAccountManager().getBid();
                addDisposable(voiceApi.putVoice(bid, task.getUrl(), durationSeconds)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(success -> {
                            if (view == null) {
                                return;
                            }
                            if (success) {
                                view.onUploadSuccess(task);
                            } else {
                                view.onUploadFailed("");
                            }
                        }, throwable -> {
                            if (view != null) {
                                view.onUploadFailed(throwable.getMessage());
                            }
                        }));
            }
        });
    }

    /** Uploads the voice only; a QnUploadTaskListener view gets the finished task. */
    public void submitVoice(final String filePath, int durationSeconds) {
        final QnUploadTaskListener taskView = view instanceof QnUploadTaskListener ? (QnUploadTaskListener) view : null;
        if (taskView != null) {
            taskView.onTaskFinished(true, "上传中...");
        }
        upload(filePath, new UploadDone() {
            @Override
            public void onDone(QnUploadTask task) {
                if (taskView != null) {
                    taskView.onTaskFinished(false, "");
                    taskView.onTaskProgress(task, 100);
                } else if (view != null) {
                    view.onUploadSuccess(task);
                }
            }

            @Override
            public void onFailed() {
                if (taskView != null) {
                    taskView.onTaskFinished(false, "");
                }
            }
        });
    }

    /** Stops the upload that is running, if any; no callback follows for it. */
    public void cancelUpload() {
        if (profileRequest != null) {
            profileRequest.dispose();
            profileRequest = null;
        }
        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }
    }

    private abstract static class UploadDone {
        abstract void onDone(QnUploadTask task);

        void onFailed() {
        }
    }

    private void upload(final String filePath, final UploadDone done) {
        if (TextUtils.isEmpty(filePath)) {
            if (view != null) {
                view.onUploadFailed("");
            }
            done.onFailed();
            return;
        }
        profileRequest = voiceApi.getVoiceProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<UploadEntity> profiles) -> {
                    if (profiles == null || profiles.isEmpty()) {
                        fail(done, "");
                        return;
                    }
                    UploadEntity profile = profiles.get(0);
                    currentTask = uploader().createUploadTask(filePath, profile.getKey(), profile.getToken(),
                            profile.getUrl(), new QnUploadTask.UploadListener() {
                                @Override
                                public void onSucceed(QnUploadTask task, String key) {
                                    if (task.isCancel()) {
                                        return;
                                    }
                                    currentTask = null;
                                    done.onDone(task);
                                }

                                @Override
                                public void onProgress(QnUploadTask task, double percent) {
                                    if (!task.isCancel() && view != null) {
                                        view.onUploadProgress(percent);
                                    }
                                }

                                @Override
                                public void onError(QnUploadTask task, int code) {
                                    if (task.isCancel()) {
                                        return;
                                    }
                                    currentTask = null;
                                    fail(done, "");
                                }
                            });
                    if (view != null) {
                        view.onUploadStart(currentTask);
                    }
                }, throwable -> fail(done, throwable.getMessage()));
        addDisposable(profileRequest);
    }

    private void fail(UploadDone done, String message) {
        if (view != null) {
            view.onUploadFailed(message);
        }
        done.onFailed();
    }
}
