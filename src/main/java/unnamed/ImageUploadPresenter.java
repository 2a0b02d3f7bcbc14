/*
 * Uploads local images and submits the resulting URLs, and also loads and saves the user's photo
 * album for an ExamineImageView. uploadImages asks for one upload task per media item, binds each
 * task to a file path and runs the batch upload. It then submits the uploaded URLs and shows the
 * returned list on the main thread; an error at any step ends in showDeleteResult with the
 * throwable's message. loadExamineImages and submitImages are single callback requests whose
 * results go straight to the view.
 */
package unnamed;

import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.privetix.skeleton.modules.medialibrary.entity.QnUploadResponse;
import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.BaseEntity;
import com.privetix.usercenter.mine.domain.entity.ExamineImageEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class ImageUploadPresenter extends BasePresenter2<ExamineImageView> {

    private List<QnUploadTask> uploadTasks;
    private MediaService uploader = SkeletonDI.getInstance().getMediaModule().getMediaService();
    private UserCenterRepository2 api;

    public ImageUploadPresenter() {
        this.api = new UserCenterRepository2(SkeletonDI.getInstance().getAppContext(),
                SkeletonDI.getInstance().getHttpClient());
    }

    public void uploadImages(List<LocalMedia> medias) {
        api.getQnUploadTasks(medias.size())
                .map(tasks -> {
                    uploadTasks = tasks;
                    List<QnUploadTask> taskList = new ArrayList<>();
                    // Tasks are paired with media by index, for example task 0 with the first
                    // picked image, so the server must return at least as many tasks as there are
                    // medias.
                    for (int i = 0; i < medias.size(); i++) {
                        QnUploadTask task = tasks.get(i);
                        LocalMedia localMedia = medias.get(i);
                        // For compressed media, the compressed file is uploaded instead of the
                        // original path.
                        if (localMedia.isCompressed()){
                            task.setFilePath(localMedia.getCompressPath());
                        }else {
                            task.setFilePath(localMedia.getPath());
                        }
                        task.setListener(new ImageUploadListener());
                        taskList.add(task);
                    }
                    // blockingFirst waits inside this map for the batch upload's first emission.
                    // The next step therefore receives a map from the task list to its upload
                    // response.
                    return uploader.uploadBatch(taskList).blockingFirst();
                })
                .map(tasks -> {
                    // Only the first map entry is read, and its response and task list are taken
                    // together. A failed response becomes a DataRuntimeException carrying the
                    // server's message and code, which ends in the error handler.
                    QnUploadResponse response = tasks.entrySet().iterator().next().getValue();
                    List<QnUploadTask> uploadTask = tasks.entrySet().iterator().next().getKey();
                    if (response.isSucceed()) {
                        List<String> urls = new ArrayList<>();
                        for (QnUploadTask task : uploadTask){
                            urls.add(task.getUrl());
                        }
                        // On success, each task's URL is collected in task order and submitted,
                        // and the submit result is what moves on to the next step.
                        return api.submitPhotoUrls(urls);
                    } else {
                        throw new DataRuntimeException(response.getMsg(), null, response.getCode());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // The submit result's data is cast to a list of URL strings before it is
                    // shown.
                    view.showImageList((List<String>)entity.data);
                }, throwable -> {
                    view.showDeleteResult( throwable.getMessage());
                });

    }

    /**
     * Per-task listener. Each failing task shows an upload-failure message; progress and success
     * are ignored.
     */
    class ImageUploadListener implements QnUploadTask.UploadListener {
        private ImageUploadListener() {
        }

        @Override
        public void onProgress(QnUploadTask task, double percent) {

        }

        @Override
        public void onSucceed(QnUploadTask task, String data) {
        }

        @Override
        public void onError(QnUploadTask task, int errorCode) {
            view.showDeleteResult("上传失败");
        }
    }

    public void loadExamineImages() {
        api.getAuditPhoto(new ResultCallback7<ExamineImageEntity>() {
            @Override
            public void onSuccess(ExamineImageEntity data) {
                view.showImage(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showDeleteResult(errorMsg);
            }
        });
    }

    /**
     * Once the server accepts them, the images passed in are shown unchanged, not a list returned
     * by the server.
     */
    public void submitImages(ArrayList<String> images) {
        api.savePhotoAlbum(images, new ResultCallback7<BaseEntity<String>>() {
            @Override
            public void onSuccess(BaseEntity<String> data) {
                view.showImages(images);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showDeleteResult(errorMsg);
            }
        });
    }

}
