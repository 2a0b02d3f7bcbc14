package unnamed;

import android.app.Application;

/**
 * Holds the process-wide AppComponent that AppInitializer2 builds, and the Application it was
 * built for; both are null until AppInitializer2.initialize has run.
 */
public class ComponentHolder {
    private static final ComponentHolder instance = new ComponentHolder();

    private Application application;
    private AppComponent component;

    public static ComponentHolder getInstance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public AppComponent getComponent() {
        return component;
    }

    public void setComponent(AppComponent component) {
        this.component = component;
    }
}
