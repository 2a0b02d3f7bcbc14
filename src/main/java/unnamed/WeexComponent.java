/*
 * Dagger component for the Weex feature, built on an AppComponent instance. It injects WeexManager
 * and exposes the Weex-scoped storage and upload manager.
 */
package unnamed;

import com.privetix.weex.di.ForWeexApp;
import com.qiniu.android.storage.UploadManager;

import dagger.Component;

import javax.inject.Named;

@ForWeexApp
@Component(modules = {
        WeexModule.class
}, dependencies = AppComponent.class)
public interface WeexComponent extends AppComponent {
    void inject(WeexManager weexManager);

    @Named("weex")
    CacheManager provideWeexStorage();

    UploadManager provideUploadManager();
}
