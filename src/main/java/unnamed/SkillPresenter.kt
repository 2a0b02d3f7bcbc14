/*
 * Drives a publish form for a PresalePublishView. It fetches the game-area and technical-level
 * option lists for a selected index, shows those lists on request, creates the order, and uploads
 * a screenshot. gameAreas and levelList are shared state that either loadAreaConfig or
 * showGameAreas can fill. Until selectIndex runs, every config request sends -1.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryConfigOptionEntity
import io.reactivex.rxkotlin.subscribeBy

class SkillPresenter : BasePresenter2<PresalePublishView>() {
	private val businessDelegate = lazy {
		SkillBusinessFactory()
	}
	
	private val business
		get() = businessDelegate.value
	
	/**
	 * The index sent to getActivityConfig; it stays at -1 until selectIndex is called.
	 */
	private var selectedIndex = -1
	private var gameAreas: List<HunterSystemCategoryConfigOptionEntity>? = null
	private var levelList: List<HunterSystemCategoryConfigOptionEntity>? = null
	
	/**
	 * Prefetches both option lists with a loading indicator but shows neither; each success
	 * replaces both cached lists.
	 */
	private fun loadAreaConfig() {
		mView.setLoadingState(true)
		business.getActivityConfig(selectedIndex).subscribeBy(onError = {
			mView.setLoadingState(false)
			mView.showTitle(it.message ?: "加载段位区服信息失败！")
		}, onNext = {
			mView.setLoadingState(false)
			gameAreas = it.gameAreaList
			levelList = it.technicalLevelList
		})
	}
	
	fun selectIndex(index: Int) {
		selectedIndex = index
		loadAreaConfig()
	}
	
	fun showGameAreas() {
		// When the area list is missing or empty, it fetches the config without a loading
		// indicator, caches both lists, and then shows the areas. A non-empty cached list is shown
		// without making a request.
		if (gameAreas.isNullOrEmpty()) {
			business.getActivityConfig(selectedIndex).doOnSubscribe(
					SkillConfigConsumer
			).subscribeBy(onError = {
				mView.showTitle(it.message ?: "加载段位区服信息失败！")
			}, onNext = {
				gameAreas = it.gameAreaList
				levelList = it.technicalLevelList
				gameAreas?.run {
					mView.onGameAreasLoaded(this)
				}
			})
		} else {
			gameAreas?.run {
				mView.onGameAreasLoaded(this)
			}
		}
	}
	
	fun showLevels() {
		// Never fetches anything; if levelList is null or empty, nothing is shown. The elvis
		// fallback only satisfies the nullable type.
		if (!levelList.isNullOrEmpty()) {
			mView.onTechLevelsLoaded(levelList ?: emptyList())
		}
	}
	
	fun submitOrder(levelUrl: String, level: Int, star: Int, starActivityId: String) {
		mView.setLoadingState(true)
		business.createOrder(levelUrl, level, star, starActivityId).subscribeBy(onError = {
			mView.setLoadingState(false)
			if (it is DataRuntimeException) {
				mView.showTitle(it.message ?: "报名失败！")
			} else {
				mView.showTitle("报名失败！")
			}
		}, onNext = {
			mView.setLoadingState(false)
			mView.onSignUpSuccess(it)
		})
	}
	
	/**
	 * Sends a single path and passes only the first element of the result to onImageUploaded.
	 */
	fun uploadSnapshot(picPath: String) {
		mView.setLoadingState(true)
		business.getSelectedItems(
				"http://api-cloud.example/api/upload/image/star_skill_snapshot",
				listOf(picPath)
		).subscribeBy(onError = {
			mView.setLoadingState(false)
			mView.showTitle(it.message ?: "上传技术水平截图失败！")
		}, onComplete = EmptyAction, onNext = {
			mView.setLoadingState(false)
			mView.onImageUploaded(it[0])
		})
	}
	
}
