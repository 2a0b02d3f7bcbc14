package unnamed

import javax.inject.Provider

/**
 * The gift dialogs' activity component (ActivityComponent2) as Dagger would build it: every
 * app-level getter is the app component's; the dialogs' members come from the app component's
 * bindings, with a gift presenter (and its repository) made for each injection.
 */
class ActivityComponentBuilder private constructor(private val appComponent: AppComponent) :
        ActivityComponent2, AppComponent by appComponent {

    private val giftRepository: Provider<GiftRepository> = GiftRepositoryFactory.create(
            GiftRepositoryMembersInjector.create(Provider { appComponent.defaultCacheManager }, Provider { appComponent.giftLocalStore }),
            Provider { appComponent.appContext }, Provider { appComponent.dependency })

    override fun inject(giftDialogFragment: GiftsVerticalDialog) {
        GiftsVerticalDialog_MembersInjector.create(Provider { appComponent.toolbarController }, giftPresenter(),
                Provider { appComponent.imageLoader }, Provider { appComponent.userStateHolder },
                Provider { appComponent.dialogFactory }, Provider { appComponent.defaultCacheManager })
                .injectMembers(giftDialogFragment)
    }

    override fun inject(giftDialogFragment: FragmentInjectTarget) {
        GiftDialogMembersInjector.create(Provider { appComponent.toolbarController },
                GiftSendPresenterFactory.create(GiftSendPresenterMembersInjector.create(giftRepository,
                        Provider { appComponent.userStateHolder }, Provider { appComponent.cacheManager })),
                Provider { appComponent.imageLoader }, Provider { appComponent.userStateHolder },
                Provider { appComponent.dialogFactory }, Provider { appComponent.defaultCacheManager })
                .injectMembers(giftDialogFragment)
    }

    override fun inject(gamePeripheryActivity: GiftDialogFragment) {
        gamePeripheryActivity.toaster = appComponent.toolbarController
        gamePeripheryActivity.presenter = giftPresenter().get()
        gamePeripheryActivity.imageLoader = appComponent.imageLoader
        gamePeripheryActivity.loginChecker = appComponent.userStateHolder
        gamePeripheryActivity.jumpHelper = appComponent.dialogFactory
        gamePeripheryActivity.preferences = appComponent.defaultCacheManager
    }

    private fun giftPresenter(): Provider<GiftPresenter2> = GiftPresenter_Factory.create(GiftPresenter_MembersInjector.create(
            giftRepository, Provider { appComponent.userStateHolder }, Provider { appComponent.cacheManager }))

    class Builder {
        private var appComponent: AppComponent? = null

        /** The activity's modules bind nothing the gift dialogs take. */
        fun activityModule4(activityModule: ActivityModule) = this

        fun activityContextModule(activityModule: ActivityModule) = this

        fun appComponent(appComponent: AppComponent) = apply { this.appComponent = appComponent }

        fun build(): ActivityComponent2 =
                ActivityComponentBuilder(checkNotNull(appComponent) { AppComponent::class.java.canonicalName + " must be set" })
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
