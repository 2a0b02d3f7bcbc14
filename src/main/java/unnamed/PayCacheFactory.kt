/*
 * Each call builds a new CacheManager from the private "starpresale_module" SharedPreferences and
 * the Gson provided by SkeletonDI.
 */
package unnamed

import android.content.Context

object PayCacheFactory : () -> CacheManager {
	override fun invoke(): CacheManager {
		val cache = SkeletonDI.getInstance().getApplication().
				getSharedPreferences("starpresale_module", Context.MODE_PRIVATE)
		return CacheManager(cache, SkeletonDI.getInstance().getGson())
	}
}
