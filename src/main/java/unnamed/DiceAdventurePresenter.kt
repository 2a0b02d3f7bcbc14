/*
 * Drives a dice-adventure screen. Each public request method starts one call on the lazily created
 * order business, maps success to a view call and failure to an error or step message, and hands
 * the subscription to addDisposable so the base presenter owns its disposal. loadRules and
 * changeRules fetch rule lists, and startAdventure and acceptAdventure create or accept a game.
 * joinAdventure loads a game and derives its status locally from its timestamps, while buildRules
 * assembles a six-entry rule list without any request.
 */
package unnamed

import com.privetix.skeleton.modules.im.entity.DiceAdventureInfoEntity
import com.privetix.skeleton.modules.im.entity.DiceAdventureRuleEntity
import io.reactivex.rxkotlin.subscribeBy
import kotlin.random.Random

class DiceAdventurePresenter : BasePresenter2<DiceAdventureView>() {
    /**
     * Resolved on first use by invoking the DiceBusinessProvider lambda.
     */
    private val business by lazy(DiceBusinessProvider)

    fun loadRules(toBid: String) {
        val disposable = business.getDiceRules(toBid)
                .doOnSubscribe {
                    // setStarted(true) runs when the request is subscribed, and both outcomes set
                    // it back to false.
                    view.setStarted(true)
                }
                .subscribeBy(onError = {
                    val code = ResponseParser.getErrorCode(it)
                    view.setStarted(false)
                    view.showStepMessage(code, "")
                }, onNext = {
                    view.setStarted(false)
                    view.showRules(it.toMutableList())
                })
        addDisposable(DisposableWrapper(disposable))
    }

    fun changeRules(toBid: String) {
        val disposable = business.getDiceRules(toBid).doOnSubscribe {
            // The button flag is set when subscribed and cleared in both outcomes, and a failure
            // shows a fixed error text.
            view.setButtonEnabled(true)
        }.subscribeBy(onError = {
            ResponseParser.getErrorCode(it)
            view.setButtonEnabled(false)
            view.showError("规则更换失败，请重试")
        }, onNext = {
            view.setButtonEnabled(false)
            view.showRules(it.toMutableList())
        })
        addDisposable(DisposableWrapper(disposable))
    }

    fun startAdventure(toBid: String, rule: String) {
        // An error code of -1 shows the throwable's own message, or an empty string if it has
        // none, while any other code shows a fixed text. On success gameStatus is forced to 0
        // before display.
        val disposable = business.imDiceAdventure(toBid, rule).subscribeBy(onError = {
            val code = ResponseParser.getErrorCode(it)
            view.setStarted(false)
            if (code == -1) {
                view.showError(it.message ?: "")
            } else {
                view.showError("发起邀请失败，请重试")
            }
        }, onNext = {
            it.gameStatus = 0
            view.showAdventureInfo(it)
        })
        addDisposable(DisposableWrapper(disposable))
    }

    fun joinAdventure(toBid: String, gameId: String) {
        val disposable = business.getImDiceInfo(gameId)
                .doOnSubscribe {
                    view.setStarted(true)
                }
                .subscribeBy(onError = {
                    val code = ResponseParser.getErrorCode(it)
                    view.setStarted(false)
                    view.showStepMessage(code, "")
                }, onNext = {
                    val model = resolveGameStatus(it)
                    view.setStarted(false)
                    view.showResult(model)
                })
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * Mutates and returns the same entity. createTime is in seconds and is scaled to milliseconds
     * to compare with now. For example, createTime 1000 becomes 1000000 ms; at now 1060000 the gap
     * 60000 is under 120000, so accessTime 0 gives status 0. At now 1200000 the gap is 200000, so
     * status is 2. A nonzero accessTime always gives 1.
     */
    private fun resolveGameStatus(entity: DiceAdventureInfoEntity): DiceAdventureInfoEntity {
        val model = entity
        var status: Int
        val createTime = model.createTime * 1000L
        val accessTime = model.accessTime
        val now = System.currentTimeMillis()
        // status depends on whether the game was created less than two minutes ago
        if (now - createTime < 2 * 60 * 1000L) {
            status = if (accessTime == 0L) 0 else 1
        } else {
            status = if (accessTime == 0L) 2 else 1
        }
        model.gameStatus = status
        return model
    }

    fun acceptAdventure(toBid: String, gameId: String) {
        // On success gameStatus is forced to 2 before showReward. Error handling matches
        // startAdventure, but with its own fixed text.
        val disposable = business.getImDiceAdventure(gameId).subscribeBy(onError = {
            val code = ResponseParser.getErrorCode(it)
            view.setStarted(false)
            if (code == -1) {
                view.showError(it.message ?: "")
            } else {
                view.showError("接受邀请失败，请重试")
            }
        }, onNext = {
            it.gameStatus = 2
            view.showReward(it)
        })
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * Loops i from 0 to 5. Even i gives a title of a random value from 1 to 11 plus 4i (0, 8, 16).
     * i = 1 gives the title "2". i = 3 and i = 5 give a random value plus 4i (12, 20). Every entry
     * carries the list [1, 2].
     */
    fun buildRules(): List<DiceAdventureRuleEntity> {
        val list = ArrayList<DiceAdventureRuleEntity>()
        for (i in 0..5) {
            if (i % 2 == 0) {
                val entity = DiceAdventureRuleEntity(
                        "${Random.nextInt(1, 12)} 或 ${i * 2 + i * 2}",
                        "你是谁你谁你谁你谁你谁你谁你谁",
                        arrayListOf(1, 2)
                )
                list.add(entity)
            } else {
                val entity = if (i + i == 2) {
                    DiceAdventureRuleEntity(
                            "${i + i}",
                            "你是谁你谁你谁你谁你谁你谁你谁你是谁你谁你谁你谁你谁你谁你谁你是谁你谁你谁你谁你谁你谁你谁你是谁你谁你谁你谁你谁你谁你谁你是谁你谁你谁你谁你谁你谁你谁你是谁你谁你谁你谁你谁你谁你谁",
                            arrayListOf(1, 2)
                    )
                } else {
                    DiceAdventureRuleEntity(
                            "${Random.nextInt(1, 12)} 或 ${(i + i) * 2}",
                            "你是谁你谁你谁你谁你谁你谁你谁你是谁你谁你谁你谁你谁你谁你谁你是谁你谁你谁你谁你谁你谁你谁你是谁你谁你谁你谁你谁你谁你谁你是谁你谁你谁你谁你谁你谁你谁你是谁你谁你谁你谁你谁你谁你谁",
                            arrayListOf(1, 2)
                    )
                }
                list.add(entity)
            }
        }
        return list
    }
}
