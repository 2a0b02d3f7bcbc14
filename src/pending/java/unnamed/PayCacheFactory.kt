package unnamed

import android.content.Context

/**
 * Wraps the module's private SharedPreferences file, where PayPresenter keeps the pay channel.
 */
object PayCacheFactory : () -> PreferenceCache {
	override fun invoke(): PreferenceCache {
		val cache = SkeletonDI.getInstance().getApplication().
				getSharedPreferences("starpresale_module", Context.MODE_PRIVATE)
		return PreferenceCache(cache)
	}
}
