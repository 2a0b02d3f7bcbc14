package unnamed;

import dagger.Component;

import javax.inject.Singleton;

//app component holding module dependencies (e.g. context module)

@Singleton
@Component(modules = {AppModule4.class, EmptyAppModule.class})
public interface AppComponent2 extends AppContextComponent {
    // AppComponentImpl binds this through StorageProvider.provideStorage, using the storage module
    // and app context.
    HttpClient3 getDependency();

    ImageLoader getImageLoader();

    JsonService getJsonService();

    JsonEngine getJsonEngine();
}
