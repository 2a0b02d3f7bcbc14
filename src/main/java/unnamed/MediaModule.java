/*
 * Dagger module that provides a media-scoped uploader built on the upload path, the upload path
 * itself (the app files directory plus /upload), and a media-scoped cache-backed key-value store.
 */
package unnamed;

import com.privetix.medialibrary.di.scope.ForMediaApp;

import dagger.Provides;

@dagger.Module
public class MediaModule {

    @ForMediaApp
    @Provides
    public MediaService provideMediaService(String uploadPath) {
        return new QiniuUploader(uploadPath);
    }

    @Provides
    public String provideUploadPath() {
        return SkeletonDI.getInstance().getApplication().getFilesDir().getAbsolutePath() + "/upload";
    }

    @ForMediaApp
    @Provides
    public KeyValueStore provideUploadService() {
        return new CacheKeyValueStore();
    }
}
