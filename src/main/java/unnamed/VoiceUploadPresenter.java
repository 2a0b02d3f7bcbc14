/*
 * Ties a voice recording's upload to a page: uploadVoice looks up the upload task under the
 * callback key and then takes one of three paths. It reports a failed task, submits a finished
 * task's URL to the server, or waits on the upload manager for the task's outcome. Results reach
 * the bound view through onUploadSuccess, onUploadStatus and onUploadProgress, each time with the
 * shared voiceInfo, which setVoiceInfo must supply first.
 */
package unnamed;

import io.reactivex.functions.Consumer;
import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask;
import com.privetix.skeleton.modules.weex.entity.UploadVoiceInfo;

public class VoiceUploadPresenter extends BasePresenter2<UploadTaskListener> {

    private QnUploadTask.UploadListener uploadListener;
    private final VoiceApi voiceApi = new VoiceApi();
    private UploadVoiceInfo voiceInfo;

    public void setVoiceInfo(UploadVoiceInfo voiceInfo) {
        this.voiceInfo = voiceInfo;
    }

    /**
     * Does nothing while voiceInfo is null; otherwise it overwrites the shared info's duration and
     * URL, which submitVoice then reads.
     */
    public void uploadVoice(int voiceDuration,String voiceUrl, final String callback) {
        if (voiceInfo != null) {
            this.voiceInfo.voiceDuration = voiceDuration;
            this.voiceInfo.voiceUrl = voiceUrl;
            //获取上传任务，没有则设置监听
            final QnUploadTask uploadTask = QnUploadManager.getInstance().getTask(callback);
            if (uploadTask != null && uploadTask.isFailed) {
                view.onUploadStatus(uploadTask,-1,voiceInfo);
            } else if (uploadTask != null && !uploadTask.isFailed) {
                submitVoice(uploadTask,callback,voiceInfo);
            } else {
                // No task exists yet under this key, so the listener relays the later success,
                // error code or progress percent to the view.
                uploadListener = new QnUploadTask.UploadListener() {
                    @Override
                    public void onSucceed(QnUploadTask uploadTask, String path) {
                        view.onUploadSuccess(uploadTask,path,voiceInfo);
                    }

                    @Override
                    public void onError(QnUploadTask task, int errorCode) {
                        view.onUploadStatus(task,errorCode,voiceInfo);
                    }

                    @Override
                    public void onProgress(QnUploadTask task, double percent) {
                        view.onUploadProgress(task,percent,voiceInfo);
                    }
                };
                QnUploadManager.getInstance().addListener(callback,uploadListener);
            }
        }
    }

    private void submitVoice(final QnUploadTask task, final  String callback, final UploadVoiceInfo voiceInfo) {
        String userId = SkeletonDI.getInstance().getUserInfo().getUid();
        // The server answer is a Boolean; false and any thrown error both report status -1,
        // matching the failed-task case above.
        voiceApi.putVoice(userId,task.getUrl(),this.voiceInfo.voiceDuration)
                .subscribe((Consumer<Boolean>) aBoolean -> {
                    if(aBoolean){
                        view.onUploadSuccess(task,callback,this.voiceInfo);
                    }else{
                        view.onUploadStatus(task,-1,this.voiceInfo);
                    }
                }, (Consumer<Throwable>) throwable -> {
                    throwable.printStackTrace();
                    view.onUploadStatus(task,-1,this.voiceInfo);
                });
    }

}
