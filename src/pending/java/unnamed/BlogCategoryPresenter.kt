/*
 * Loads and saves a user's blog categories through RenviLinSquareRespository for BlogCategoryView.
 * loadCategories fetches both lists and rebuilds the shared myList and recommendList fields, which
 * the view can also overwrite with setMyList and setRecommendList. saveCategories sends the edited
 * lists as strings and reports failures back through showTitle.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.dynamic.entity.BlogCategoryEntity
import com.privetix.skeleton.modules.dynamic.entity.BlogCategoryHelp
import com.privetix.skeleton.modules.dynamic.entity.BlogCategoryListEntity
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.subscribeBy

class BlogCategoryPresenter : BasePresenter2<BlogCategoryView>() {

    private val mRespository: RenviLinSquareRespository by lazy {
        RenviLinSquareRespository(
            SkeletonDI.appCmp().networkService,
            SkeletonDI.appCmp().cacheStore
        )
    }

    /**
     * Both lists are public and mutable, and buildMyList, buildRecommendList and the setters clear
     * and refill them in place. Because the builders return these same objects, lists handed to
     * the view change when they are rebuilt later.
     */
    val myList = ArrayList<BlogCategoryEntity>()
    val recommendList = ArrayList<BlogCategoryEntity>()

    fun loadCategories() {
        // When offline, the view gets the network error and no request is made.
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            mView.showNetworkError()
            return
        }

        val disposable = mRespository.fetchUserCategories(1)
            .doOnSubscribe { mView.showLoading(true) }
            .subscribeBy(
                onError = { throwable ->
                    mView.showCategoryTab(ResponseParser.getErrorCode(throwable))
                },
                onNext = { listEntity ->
                    mView.showLoading(false)
                    mView?.showCategories(buildMyList(listEntity), buildRecommendList(listEntity))
                }
            )

        addDisposable(DisposableWrapper(disposable))
    }

    fun saveCategories(myList: String, recommendList: String) {
        // Inside this method, myList and recommendList name the String parameters, not the fields.
        // Code 0 counts as success and calls BlogCategoryHelp.cancle; any other code or a stream
        // error passes the same strings back to showTitle.
        val disposable = mRespository.editUserCategories(myList, recommendList)
            .subscribe(
                Consumer { dataEntity ->
                    if (dataEntity.code == 0) {
                        BlogCategoryHelp.cancle()
                    } else {
                        mView.showTitle(myList, recommendList)
                    }
                },
                Consumer {
                    mView.showTitle(myList, recommendList)
                }
            )

        addDisposable(DisposableWrapper(disposable))
    }

    private fun buildMyList(entity: BlogCategoryListEntity?): List<BlogCategoryEntity> {
        myList.clear()
        val follow = BlogCategoryEntity(-20, "\u5173\u6ce8")
        val topic = BlogCategoryEntity(0, "\u8bdd\u9898")
        myList.add(follow)
        // A null entity or null myList counts as size 0, so only the follow entry comes before
        // topic. Example: a server list [a, b, c] gives [follow, a, topic, b, c], and no server
        // list gives [follow, topic].
        val size = entity?.myList?.size ?: 0
        if (size > 0) {
            myList.addAll(entity?.myList ?: emptyList())
        }
        // The topic entry goes third, or last when the list is shorter
        myList.add(minOf(2, myList.size), topic)
        return myList
    }

    private fun buildRecommendList(entity: BlogCategoryListEntity?): List<BlogCategoryEntity> {
        recommendList.clear()
        // A null entity, or a null or empty recommendList, leaves the field empty.
        if (entity != null) {
            val recommend = entity.recommendList
            if (recommend != null && recommend.isNotEmpty()) {
                recommendList.addAll(entity.recommendList ?: emptyList())
            }
        }
        return recommendList
    }

    fun setMyList(categoryList: List<BlogCategoryEntity>) {
        myList.clear()
        if (categoryList.isNotEmpty()) {
            myList.addAll(categoryList)
        }
    }

    fun setRecommendList(list: List<BlogCategoryEntity>) {
        recommendList.clear()
        if (list.isNotEmpty()) {
            recommendList.addAll(list)
        }
    }

    fun refreshCategories() {
        // Only errors are handled, by ignoring them; the emitted value is not used.
        mRespository.checkNewFollowBlogs()
            .subscribeBy(onError = {})
    }
}
