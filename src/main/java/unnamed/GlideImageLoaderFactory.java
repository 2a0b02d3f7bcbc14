/*
 * Creates GlideImageLoader instances for Dagger, passing each one the Application taken from the
 * injected provider.
 */
package unnamed;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GlideImageLoaderFactory implements Factory {

    @Override
    public Object get() {
        // A new loader is built on every call, because this factory keeps no instance.
        return newInstance();
    }

    private final Provider<Application> applicationProvider;

    public GlideImageLoaderFactory(Provider<Application> applicationProvider) {
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    public GlideImageLoader newInstance() {
        // The provider is asked for the Application each time a loader is made.
        return new GlideImageLoader(applicationProvider.get());
    }

    public static Factory<GlideImageLoader> create(
            Provider<Application> applicationProvider) {
        return new GlideImageLoaderFactory(applicationProvider);
    }
}
