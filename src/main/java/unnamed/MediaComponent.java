/*
 * Dagger component in the ForMediaApp scope, built from MediaModule on top of AppComponent,
 * exposing the media service and key-value store.
 */
package unnamed;

import com.privetix.medialibrary.di.scope.ForMediaApp;

import dagger.Component;

@ForMediaApp
@Component(modules = MediaModule.class,
        dependencies = AppComponent.class)
public interface MediaComponent extends AppComponent {
    MediaService getMediaService();
    KeyValueStore getUploadService();
}
