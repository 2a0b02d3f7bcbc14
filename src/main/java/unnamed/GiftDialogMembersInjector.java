/*
 * Dagger members injector for FragmentInjectTarget. It holds one Provider for each @Inject field,
 * and injectMembers calls get on each provider once and writes the result into the matching
 * package-private field. The static create factory builds an injector from the six providers, and
 * the per-field static helpers fill a single field. Because it assigns fields directly, it must
 * stay in the fragment's package, and its fields must match the fragment's @Inject fields,
 * including the @Named("default") cache.
 */
package unnamed;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GiftDialogMembersInjector implements MembersInjector<FragmentInjectTarget> {

    private final Provider<ToolbarController> giftPresenterProvider;
    private final Provider<GiftSendPresenter2> sendGiftPresenterProvider;
    private final Provider<ImageLoader> imageLoaderProvider;
    private final Provider<UserStateHolder> loginManagerProvider;
    private final Provider<DialogFactory> giftRepositoryProvider;
    private final Provider<CacheManager> preferencesProvider;

    public GiftDialogMembersInjector(
            Provider<ToolbarController> giftPresenterProvider,
            Provider<GiftSendPresenter2> sendGiftPresenterProvider,
            Provider<ImageLoader> imageLoaderProvider,
            Provider<UserStateHolder> loginManagerProvider,
            Provider<DialogFactory> giftRepositoryProvider,
            Provider<CacheManager> preferencesProvider) {
        // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
        // stored and fails later when get is called.
        assert giftPresenterProvider != null;
        this.giftPresenterProvider = giftPresenterProvider;
        assert sendGiftPresenterProvider != null;
        this.sendGiftPresenterProvider = sendGiftPresenterProvider;
        assert imageLoaderProvider != null;
        this.imageLoaderProvider = imageLoaderProvider;
        assert loginManagerProvider != null;
        this.loginManagerProvider = loginManagerProvider;
        assert giftRepositoryProvider != null;
        this.giftRepositoryProvider = giftRepositoryProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<FragmentInjectTarget> create(
            Provider<ToolbarController> giftPresenterProvider,
            Provider<GiftSendPresenter2> sendGiftPresenterProvider,
            Provider<ImageLoader> imageLoaderProvider,
            Provider<UserStateHolder> loginManagerProvider,
            Provider<DialogFactory> giftRepositoryProvider,
            Provider<CacheManager> preferencesProvider) {
        return new GiftDialogMembersInjector(
                giftPresenterProvider,
                sendGiftPresenterProvider,
                imageLoaderProvider,
                loginManagerProvider,
                giftRepositoryProvider,
                preferencesProvider);
    }

    @Override
    public void injectMembers(FragmentInjectTarget instance) {
        // A null target is rejected with a NullPointerException before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Every call asks each provider again, so whether the fragment shares an instance with
            // other injection targets depends on that provider's scope.
            instance.giftPresenter = giftPresenterProvider.get();
            instance.sendGiftPresenter = sendGiftPresenterProvider.get();
            instance.imageLoader = imageLoaderProvider.get();
            instance.loginManager = loginManagerProvider.get();
            instance.giftRepository = giftRepositoryProvider.get();
            instance.preferences = preferencesProvider.get();
        }
    }

    /**
     * Unlike injectMembers, the per-field helpers do not check the instance for null before
     * assigning.
     */
    public static void injectGiftPresenter(FragmentInjectTarget instance, Provider<ToolbarController> giftPresenterProvider) {
        instance.giftPresenter = giftPresenterProvider.get();
    }

    public static void injectSendGiftPresenter(FragmentInjectTarget instance, Provider<GiftSendPresenter2> sendGiftPresenterProvider) {
        instance.sendGiftPresenter = sendGiftPresenterProvider.get();
    }

    public static void injectImageLoader(FragmentInjectTarget instance, Provider<ImageLoader> imageLoaderProvider) {
        instance.imageLoader = imageLoaderProvider.get();
    }

    public static void injectLoginManager(FragmentInjectTarget instance, Provider<UserStateHolder> loginManagerProvider) {
        instance.loginManager = loginManagerProvider.get();
    }

    public static void injectGiftRepository(FragmentInjectTarget instance, Provider<DialogFactory> giftRepositoryProvider) {
        instance.giftRepository = giftRepositoryProvider.get();
    }

    public static void injectPreferences(FragmentInjectTarget instance, Provider<CacheManager> preferencesProvider) {
        instance.preferences = preferencesProvider.get();
    }
}
