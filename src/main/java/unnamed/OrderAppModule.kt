/*
 * Supplies the order component with the order interactor, the IM message dispatcher, an upload
 * manager, the order cache and the pay API. Bindings marked @ForOrderApp yield one instance per
 * OrderComponent. provideOrderStore carries no scope, so each request for PayApi builds a new
 * PayManager.
 */
package unnamed

import android.content.Context
import com.privetix.hunter.order.di.scope.ForOrderApp
import com.welretra.suit.ioc.QualifierApplicationContext
import com.qiniu.android.common.AutoZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class OrderAppModule {

    @ForOrderApp
    @Provides
    fun provideOrderBusiness(repository: OrderRequestApi): OrderInteractor {
        return OrderInteractor(repository)
    }

    @ForOrderApp
    @Provides
    fun provideImMessageDispatcher(): ImMessageDispatcher {
        return ImMessageDispatcher()
    }

    @ForOrderApp
    @Provides
    fun provideUploadManager(): UploadManager {
        // Uploads go in 512 KiB chunks once a file passes 1 MiB, over HTTPS, with a 10 second
        // connect timeout and a 60 second response timeout.
        return UploadManager(Configuration.Builder()
                .chunkSize(512 * 1024)
                .putThreshhold(1024 * 1024)
                .connectTimeout(10)
                .useHttps(true)
                .responseTimeout(60)
                .zone(AutoZone.autoZone)
                .build())
    }

    @ForOrderApp
    @Provides
    @Named("order")
    fun provideOrderCache(@QualifierApplicationContext context: Context): CacheManager {
        // The cache is backed by its own preferences file, serialised with the shared Gson
        // instance.
        val sharedPreferences = context.getSharedPreferences("order_module", Context.MODE_PRIVATE)
        return CacheManager(sharedPreferences, SkeletonDI.getInstance().gson())
    }

    @Provides
    fun provideOrderStore(): PayApi {
        return PayManager()
    }
}
