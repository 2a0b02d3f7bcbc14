/*
 * Provides the Weex storage and the upload manager, both scoped to the Weex component, so each
 * component instance shares one of each.
 */
package unnamed;

import android.content.Context;

import com.privetix.weex.di.ForWeexApp;
import com.welretra.suit.ioc.QualifierApplicationContext;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

@Module
public class WeexModule {
    @Provides
    @ForWeexApp
    @Named("weex")
    public CacheManager provideWeexStorage(@QualifierApplicationContext Context context) {
        // The storage lives in a private SharedPreferences file named weex_module and serializes
        // with the app Gson instance.
        return new CacheManager(context.getSharedPreferences("weex_module", Context.MODE_PRIVATE), SkeletonDI.getInstance().getGson());
    }

    @Provides
    @ForWeexApp
    public UploadManager provideUploadManager() {
        // With these values a 3 MiB file exceeds the 1 MiB threshold and is sent as six 512 KiB
        // chunks, while a 500 KiB file goes up in one request.
        Configuration configuration = new Configuration.Builder()
                .chunkSize(512 * 1024)       // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)  // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时
                .useHttps(true)               // 是否使用https上传域名
                .responseTimeout(60)          // 服务器响应超时
                .zone(AutoZone.autoZone)
                .build();

        UploadManager uploadManager = new UploadManager(configuration);
        return uploadManager;
    }
}
