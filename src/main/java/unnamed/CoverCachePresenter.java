/*
 * Turns a local video into a cached, compressed cover image and hands the resulting file to the
 * view. generateCover runs extractFrame and then saveBitmapToCache on an IO thread and delivers
 * the File on the main thread. Any failure is only logged. The frame is written as a top-quality
 * JPEG into the app cache directory and then passed to Luban. Luban's result reaches the stream
 * through a FileDownloadObserver that wraps the emitter. The subscription is registered with the
 * presenter base so the base holds it.
 */
package unnamed;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.luck.picture.lib.compress.Luban;

import io.reactivex.BackpressureStrategy;

import java.io.File;
import java.io.FileOutputStream;

public class CoverCachePresenter extends BasePresenter2<CoverCacheView> {

    VideoPublishApi videoApi;

    private static final String INDEX_SELF_URL = "http://m.videoportal.example/mobile/apps/apps.php?module=space&func=indexSelf&os=1";

    @Override
    public void attachView(LifecycleDispatcher dispatcher, CoverCacheView view) {
        super.attachView(dispatcher, view);
        videoApi = new VideoPublishApi();
    }

    public void generateCover(LocalMedia media) {
        // If extractFrame returns null, map signals a NullPointerException, which ends in the log
        // call below rather than reaching the view.
        Disposable disposable = Flowable.just(media)
                .map(vi -> {
                    Bitmap coverBitmap = extractFrame(vi);
                    return coverBitmap;
                })
                .flatMap(cover -> saveBitmapToCache(cover))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<File>) file -> {
                    view.showCoverFile(file);
                }, throwable -> {
                    Log.e("CoverCachePresenter", "Cover generation failed", throwable);
                });
        // Wrapping and registering the disposable hands the pipeline's lifetime to the presenter
        // base.
        addDisposable(new DisposableWrapper(disposable));
    }

    private Bitmap extractFrame(LocalMedia vi) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(vi.getPath());
            // Durations are in milliseconds while getFrameAtTime takes microseconds. Clips over
            // one minute use the frame at 15 s (15 000 000 µs). Shorter ones use a point one third
            // in, e.g. 45 000 ms gives 15 000 × 1000 = 15 000 000 µs.
            if (vi.getDuration() > 60 * 1000) {
                return (mmr.getFrameAtTime(15 * 1000 * 1000));
            } else {
                return (mmr.getFrameAtTime(vi.getDuration() / 3 * 1000));
            }
        } finally {
            // Release failures are swallowed so they cannot replace the returned frame or an
            // exception already thrown.
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }
    }

    private Flowable<File> saveBitmapToCache(Bitmap bm) {
        return Flowable.create(e -> {

            File cacheDir = SkeletonDI.getInstance().getAppContext().getCacheDir();

            // The name uses whole seconds, so two calls within the same second target the same
            // file.
            File targetFile = new File(cacheDir, "coverCache" + System.currentTimeMillis() / 1000 + ".jpg");

            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(targetFile);
            try {
                if (bm.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    fos.flush();
                }
            } finally {
                fos.close();
            }
            // Luban reduces the saved JPEG with gear 4 and max size 1024; the observer built from
            // the emitter forwards its outcome into this Flowable.
            Luban.compress(SkeletonDI.getInstance().getAppContext(), targetFile).putGear(4).
                    setMaxSize(1024)
                    .launch(new FileDownloadObserver(e));
        }, BackpressureStrategy.BUFFER);
    }
}
