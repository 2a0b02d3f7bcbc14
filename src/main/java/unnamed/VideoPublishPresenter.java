/*
 * Drives the video publishing screen: it validates and uploads a post, manages the list of video
 * types, and extracts and saves cover frames. publishVideo checks the network, text presence and
 * display length before showing loading and handing the upload to the upload manager.
 * loadVideoTypes shows cached or default types at once and refreshes the preferences cache in the
 * background for the next load. Cover extraction decodes on an IO thread, and saving writes only
 * after the permission request emits.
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

import com.privetix.medialibrary.video.entity.VideoTypeEntity;
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.luck.picture.lib.compress.Luban;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoPublishPresenter extends BasePresenter2<VideoPublishView> {

    VideoPublishApi videoApi;

    @Override
    public void attachView(LifecycleDispatcher dispatcher, VideoPublishView view) {
        super.attachView(dispatcher, view);
        videoApi = new VideoPublishApi();
    }

    /**
     * 发布视频
     * @param content 文字内容描述
     * @param cover 视频封面
     * @param media 要发布的视频
     * @param videoType 视频分类
     */
    public void publishVideo(String content, String cover, LocalMedia media, VideoTypeEntity videoType) {
        // Checks run in order: network, empty text, length. Each failure shows one message and
        // returns before showLoading, so no loading state needs undoing.
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.getInstance().getAppContext())) {
            view.showMessage("网络异常，请重试");
            return;
        }

        if (content == null || content.isEmpty()) {
             view.showMessage("文字内容不能为空");
             return;
        }

        // Length is the text helper's display length, not String.length(); 30 passes and 31 is
        // rejected.
        int length = SkeletonDI.getInstance().getTextHelper().getDisplayLength(content);
        if (length > 30) {
            view.showMessage("发布内容最多30字");
            return;
        }

        view.showLoading();
        // media and videoType are dereferenced here without checks, so both must be non-null.
        SkeletonDI.getInstance().getUploadManager()
                .startUpload(cover, media.getPath(), content, media.getDuration(), videoType.gameId, videoType.appId, videoType.name, 1, null, new ShareResultListener() {
            @Override
            public void onSuccess(String s, String s1) {
                // Reports success, hides loading, then signals finish, in that order.
                view.onPublishSuccess();
                view.hideLoading();
                view.onPublishFinished();
            }

            @Override
            public void onFailure(int i, String s) {
                // Skips UI updates if view has been cleared by the time the failure arrives.
                if (view != null) {
                    view.hideLoading();
                    view.showMessage(s);
                }
            }
        });
    }


    public void loadVideoTypes() {
        // Captured once so both callbacks below compare against what was shown, not against a
        // later cache state.
        final List<VideoTypeEntity> cachedTypes = getCachedVideoTypes();
        // Something is shown immediately: the cached types if present, else the six defaults. The
        // network result only updates the cache and is seen on the next call.
        if (cachedTypes != null && !cachedTypes.isEmpty()) {
            view.showVideoTypes(cachedTypes);
        } else {
            view.showVideoTypes(getDefaultVideoTypes());
        }

        videoApi.fetchRecommendedVideoTypes(new ResultCallback7<List<VideoTypeEntity>>() {
            @Override
            public void onSuccess(List<VideoTypeEntity> videoTypeEntities) {
                if (videoTypeEntities != null && !videoTypeEntities.isEmpty()) {
                    // A non-empty server list always replaces the cache.
                    cacheVideoTypes(videoTypeEntities);
                } else {
                    // An empty server list leaves an existing cache in place and stores the
                    // defaults only when nothing was cached; the failure path applies the same
                    // rule.
                    if (cachedTypes == null || cachedTypes.isEmpty()) {
                        cacheVideoTypes(getDefaultVideoTypes());
                    }
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (cachedTypes == null || cachedTypes.isEmpty()) {
                    cacheVideoTypes(getDefaultVideoTypes());
                }
            }
        });

    }

    private List<VideoTypeEntity> getDefaultVideoTypes() {
        // Builds a fresh list on each call, so callers may modify it.
        List<VideoTypeEntity> videoTypeEntities = new ArrayList<>();
        videoTypeEntities.add(new VideoTypeEntity("王者荣耀", "15129", "5394"));
        videoTypeEntities.add(new VideoTypeEntity("绝地求生", "0", "5390"));
        videoTypeEntities.add(new VideoTypeEntity("英雄联盟", "0", "5387"));
        videoTypeEntities.add(new VideoTypeEntity("荒野行动", "0", "5393"));
        videoTypeEntities.add(new VideoTypeEntity("穿越火线", "0", "5388"));
        videoTypeEntities.add(new VideoTypeEntity("其他", "0", "5391"));
        return videoTypeEntities;
    }

    /**
     * 最近使用参照
     */
    private List<VideoTypeEntity> getCachedVideoTypes() {
        // Reads the JSON that cacheVideoTypes writes under the same key; the caller handles a null
        // or empty result.
        String cachedJson =  SkeletonDI.getInstance().getPreferences().getString("CacheVideoType", "");
        // The anonymous TypeReference subclass carries the List element type to the parser; its
        // hashCode override only delegates.
        return SkeletonDI.getInstance().getJsonParser().fromJson(cachedJson, new TypeReference<List<VideoTypeEntity>>() {
            @Override
            public int hashCode() {
                return super.hashCode();
            }
        });
    }

    /**
     * 缓存最近参照
     */
    private void cacheVideoTypes(List<VideoTypeEntity> videoTypeEntities) {
       // Overwrites the whole list under the key getCachedVideoTypes reads.
       String json =  SkeletonDI.getInstance().getJsonParser().toJson(videoTypeEntities);
       SkeletonDI.getInstance().getPreferences().putString("CacheVideoType", json);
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
            // A missing file emits nothing, so showCoverFrame is not called.
            if (file.exists()) {
                mmr.setDataSource(vi.getPath());
                // A clip longer than 60 000 ms uses the frame at 15 s. Otherwise the frame one
                // third in is used, converted to microseconds, e.g. 30 000 ms gives 10 000 000 µs.
                if (vi.getDuration() > 60 * 1000) {
                    e.onNext((mmr.getFrameAtTime(15 * 1000 * 1000)));
                } else {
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


    public void saveCoverImage(Activity context,Bitmap bm, File targetFile, OnCompressListener listener) {
        SkeletonDI.getInstance().getPermissionManager()
                .requestPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe((Consumer<String>) permission -> {
                    try {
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
                        // Luban compresses with gear 4 and max size 1024 and reports to the
                        // caller's listener, as do both catch blocks below.
                        Luban.compress(SkeletonDI.getInstance().getAppContext(), targetFile).putGear(4).
                                setMaxSize(1024)
                                .launch(listener);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        listener.onError(e);
                    } catch (IOException e) {
                        e.printStackTrace();
                        listener.onError(e);
                    }
                });
    }
}
