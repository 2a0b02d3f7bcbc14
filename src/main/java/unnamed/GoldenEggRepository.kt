/*
 * Turns the raw JSON strings from GoldenEggApi into typed entities. Each public method calls the
 * matching API method and maps the Flowable through a singleton Function. That Function passes the
 * JSON and the target class to ResponseParser.parseOrThrow. If a mapper throws, RxJava's map ends
 * the stream with onError instead of emitting. setRemarkName instead goes through handleResponse,
 * which emits a fixed string rather than parsed data.
 */
package unnamed

import com.privetix.dialog.entity.AddHtmlEntity
import com.privetix.dialog.entity.GoldenEggLotteryListEntity
import com.privetix.dialog.entity.GoldenEggLotteryLogEntity
import com.privetix.dialog.entity.GoldenEggPageEntity
import com.privetix.dialog.entity.GoldenEggPointLogEntity
import com.privetix.dialog.entity.UserAvailablePointEntity
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Holds no state besides the API instance, and every call returns a new Flowable with nothing
 * cached.
 */
class GoldenEggRepository {
    /**
     * One GoldenEggApi per repository, built when the repository is constructed.
     */
    private val httpModule = GoldenEggApi()

    /** 获取抽奖页面数据 */
    fun getLotteryList(): Flowable<GoldenEggPageEntity> {
        return httpModule.getLotteryList()
            .map(GoldenEggPageMapper)
    }

    /** 分页获取用户抽奖记录 */
    fun getLotteryLog(page: Int, pageSize: Int): Flowable<GoldenEggLotteryLogEntity> {
        return httpModule.getLotteryLog(page, pageSize)
            .map(LotteryLogMapper)
    }

    /** 分页获取积分变动记录 */
    fun getPointDetails(page: Int, pageSize: Int): Flowable<GoldenEggPointLogEntity> {
        return httpModule.getPointDetails(page, pageSize)
            .map(PointLogMapper)
    }

    /** 抽奖 */
    fun drawLottery(scene: Int, number: Int): Flowable<GoldenEggLotteryListEntity> {
        // Calls the API's lottery endpoint, and its response is parsed as a
        // GoldenEggLotteryListEntity.
        return httpModule.lottery(scene, number)
            .map(LotteryListMapper)
    }

    /** 获取金蛋主页 用户积分 */
    fun getUserAvailablePoint(): Flowable<UserAvailablePointEntity> {
        return httpModule.getUserAvailablePoint()
            .map(UserAvailablePointMapper)
    }

    /** 备注名编辑 */
    fun setRemarkName(remarkName: String, ownBid: String): Flowable<String> {
        // A method reference works here because handleResponse already has the String to String
        // shape that map needs.
        return httpModule.setRemarkName(remarkName, ownBid)
            .map(::handleResponse)
    }

    /** 校验超链接是否可用 */
    fun checkUrl(url: String): Flowable<AddHtmlEntity> {
        return httpModule.checkUrl(url)
            .map(AddHtmlMapper)
    }

    private fun handleResponse(json: String): String {
        // Parses the body as an ApiResponse of a string list; if this throws, the exception leaves
        // map as onError and the return below is never reached.
        val result = ResponseParser.parseOrThrowWithCallback(
            json,
            object : com.google.gson.reflect.TypeToken<ApiResponse<List<String>>>() {}
        )
        // Every response that parses without throwing yields this same string, whatever its
        // content.
        return "成功"
    }

    // Object Mappers
    object LotteryListMapper : Function<String, GoldenEggLotteryListEntity> {
        override fun apply(json: String): GoldenEggLotteryListEntity =
            ResponseParser.parseOrThrow(json, GoldenEggLotteryListEntity::class.java)
    }

    /**
     * Each mapper is a stateless object, so one instance is shared by every stream that maps with
     * it.
     */
    object UserAvailablePointMapper : Function<String, UserAvailablePointEntity> {
        override fun apply(json: String): UserAvailablePointEntity =
            ResponseParser.parseOrThrow(json, UserAvailablePointEntity::class.java)
    }

    object PointLogMapper : Function<String, GoldenEggPointLogEntity> {
        override fun apply(json: String): GoldenEggPointLogEntity =
            ResponseParser.parseOrThrow(json, GoldenEggPointLogEntity::class.java)
    }

    object LotteryLogMapper : Function<String, GoldenEggLotteryLogEntity> {
        override fun apply(json: String): GoldenEggLotteryLogEntity =
            ResponseParser.parseOrThrow(json, GoldenEggLotteryLogEntity::class.java)
    }

    object GoldenEggPageMapper : Function<String, GoldenEggPageEntity> {
        override fun apply(json: String): GoldenEggPageEntity =
            ResponseParser.parseOrThrow(json, GoldenEggPageEntity::class.java)
    }

    /**
     * Used by checkUrl, so a failed link check reaches the subscriber as onError only if
     * parseOrThrow throws.
     */
    object AddHtmlMapper : Function<String, AddHtmlEntity> {
        override fun apply(json: String): AddHtmlEntity =
            ResponseParser.parseOrThrow(json, AddHtmlEntity::class.java)
    }
}
