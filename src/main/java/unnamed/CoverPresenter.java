/*
 * Pulls a cover frame from a local video for display and later saves a chosen bitmap as a
 * compressed JPEG. extractCoverFrame decodes on an IO thread and shows the bitmap on the main
 * thread. saveCoverImage first asks for write-storage permission. It then writes the file and lets
 * Luban compress it, reporting to the caller's OnCompressListener.
 */
package unnamed;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import com.luck.picture.lib.compress.OnCompressListener;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.luck.picture.lib.compress.Luban;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CoverPresenter extends BasePresenter2<CoverView> {

    VideoPublishApi videoApi;

    private static final String INDEX_SELF_URL = "http://m.videoportal.example/mobile/apps/apps.php?module=space&func=indexSelf&os=1";

    @Override
    public void attachView(LifecycleDispatcher dispatcher, CoverView view) {
        super.attachView(dispatcher, view);
        videoApi = new VideoPublishApi();
    }

    /**
     * 从视频提取封面
     */
    public void extractCoverFrame(LocalMedia vi) {

        Observable.create((ObservableOnSubscribe<Bitmap>) e -> {

            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {

            //判断文件是否存在
            File file = new File(vi.getPath());
            // A missing file emits nothing and never completes, so the view gets no frame.
            if (file.exists()) {
                mmr.setDataSource(vi.getPath());
                // Over 60 000 ms picks the frame at 15 s. Otherwise it picks one third of the
                // duration, scaled from milliseconds to the microseconds getFrameAtTime expects.
                if (vi.getDuration() > 60 * 1000) {
                    e.onNext((mmr.getFrameAtTime(15 * 1000 * 1000)));
                } else {
                    // RxJava turns a null frame passed to onNext into an error, which here only
                    // prints a stack trace.
                    e.onNext((mmr.getFrameAtTime(vi.getDuration() / 3 * 1000)));
                }
            }
            } finally {
                //释放资源
                mmr.release();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe((Consumer<Bitmap>) bitmap -> {
                    view.showCoverFrame(bitmap);
                }, throwable -> throwable.printStackTrace());
    }

    /**
     * 申请存储权限后将图片保存到目标文件并压缩
     */
    public void saveCoverImage(Activity context,Bitmap bm, File targetFile, OnCompressListener listener) {
        // The write runs in the permission stream's consumer, so nothing is saved until the
        // permission manager emits.
        SkeletonDI.getInstance().getPermissionManager()
                .requestPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe((Consumer<String>) permission -> {
                    try {
                        if (!targetFile.exists()) {
                            targetFile.createNewFile();
                        }
                        FileOutputStream fos = new FileOutputStream(targetFile);
                        try {
                            // Encodes at the top JPEG quality and leaves size reduction to the
                            // Luban step below.
                            if (bm.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                                fos.flush();
                            }
                        } finally {
                            fos.close();
                        }
                        Luban.compress(SkeletonDI.getInstance().getAppContext(), targetFile).putGear(4).
                                setMaxSize(1024)
                                .launch(listener);
                    } catch (FileNotFoundException e) {
                        // FileNotFoundException must be caught before IOException, its superclass.
                        // Either failure is printed and passed to listener.onError, so the caller
                        // hears of write errors as well as compression results.
                        e.printStackTrace();
                        listener.onError(e);
                    } catch (IOException e) {
                        e.printStackTrace();
                        listener.onError(e);
                    }
                });
    }
}
