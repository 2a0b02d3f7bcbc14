/*
 * Process-wide cache of user labels keyed by hunterBid, each held by a SoftReference so the
 * garbage collector may drop it under memory pressure. preloadLabels warms the cache with a batch
 * request. loadLabel resolves one bid from the cache or the remote API, then shows or hides an
 * ImageView on the main thread. Every remote response, single or batch, refreshes all the labels
 * it contains.
 */
package unnamed

import io.reactivex.schedulers.Schedulers
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.privetix.skeleton.modules.usercenter.mine.entity.Label
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.lang.ref.SoftReference
import java.util.Collections

object LabelCache : LabelLoader {

    /**
     * A synchronized map, because entries are written from the io scheduler while lookups run on
     * whatever thread calls loadLabel.
     */
    private val cache: MutableMap<String, SoftReference<Label>> = Collections.synchronizedMap(LinkedHashMap<String, SoftReference<Label>>())

    private val repository by lazy { SkeletonDI.appCmp().userCenterMod().hunterApi }

    /**
     * Fire-and-forget: nothing waits for the result, and failures are only logged.
     */
    override fun preloadLabels(bids: List<String>) {
        repository.getUserLabel(bids).doOnNext {
            it.forEach {
                cache[it.hunterBid] = SoftReference<Label>(it)
            }
        }
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    Logger2.verbose("获取标签", it.message)
                })
    }

    /**
     * With forceRefresh set, the call always hits the network and ignores fromCache. Otherwise
     * fromCache picks between the cache only and the network only. An error, a null label or an
     * empty labelPicUrl hides the view.
     */
    override fun loadLabel(bid: String, view: ImageView, fromCache: Boolean, forceRefresh: Boolean) {
        val observable = loadFromCache(bid, fromCache, forceRefresh).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribeBy(onError = {
            Logger2.verbose("获取标签", it.message)
            view.visibility = View.GONE
        }, onNext = {
            if (it == null || TextUtils.isEmpty(it.labelPicUrl)) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
                SkeletonDI.appCmp().imageLoader().displayImage(it.labelPicUrl, view)
            }
        })
    }

    private fun loadFromCache(bid: String, fromCache: Boolean, forceRefresh: Boolean): Observable<Label> {
        // This lookup runs at once on the calling thread, before subscribeOn applies, even when
        // forceRefresh then ignores it.
        val label = cache[bid]?.get()
        if (forceRefresh) {
            return loadLabelFromRemote(bid)
        }
        if (fromCache) {
            if (label == null) {
                // A missing or already-collected entry becomes an error, which loadLabel turns
                // into a hidden view.
                return Observable.error(Throwable("No Cache Found"))
            } else {
                return Observable.just(label)
            }
        } else {
            return loadLabelFromRemote(bid)
        }
    }

    private fun loadLabelFromRemote(bid: String): Observable<Label> {
        return repository.getUserLabel(listOf(bid)).doOnNext {
            it.forEach {
                cache[it.hunterBid] = SoftReference<Label>(it)
            }
        }.map {
            // If the response lacks the requested bid, the stream errors even though any other
            // labels returned were still cached.
            it.firstOrNull { it.hunterBid == bid } ?: throw Throwable("No Cache Found")
        }
    }
}
