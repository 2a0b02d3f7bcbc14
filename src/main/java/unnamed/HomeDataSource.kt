/*
 * Turns the raw response streams of a lazily created ApiRequestService into typed home-page data:
 * the sign-in list goes through SignInListParser, and the price-number pop goes through
 * QualityIdParser.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.signin.entity.SignInEntity
import com.privetix.skeleton.modules.homepage.entity.HomeNewQualityIDEntity
import io.reactivex.Flowable

class HomeDataSource {
    private val mainHttpModule: ApiRequestService by lazy(HomeDataSourceFactory)

    fun getSignInList(): Flowable<List<SignInEntity>> {
        return mainHttpModule.fetchSignInList()
                .map(SignInListParser)
    }

    fun getNewQualityId(): Flowable<HomeNewQualityIDEntity> {
        return mainHttpModule.fetchPriceNumberPop()
                .map(QualityIdParser)
    }
}
