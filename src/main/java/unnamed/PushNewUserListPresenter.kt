/*
 * Fetches push records for new users in pages of 20 into items, giving each a day label and a
 * same-label count before it is added. refresh restarts at page 1, and loadNextPage moves page
 * forward before loading. loadPage steps page back when a later page fails or comes back empty, so
 * the next call retries that page.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import com.privetix.skeleton.modules.promotion.entity.PushNewUserRecordItemEntity
import java.text.SimpleDateFormat

class PushNewUserListPresenter : BasePresenter2<PromotionBudgetView>() {
	private val business by lazy { PromotionService.getInstance() }
	private var page = 1
	private val pageSize = 20
	val items = ArrayList<PushNewUserRecordItemEntity>()
	fun refresh() {
		page = 1
		loadPage()
	}

	fun loadNextPage() {
		page++
		loadPage()
	}

	private fun loadPage() {
		RxUtils.subscribe(business.getNewUserPushList(page, pageSize).
				observeOn(AndroidSchedulers.mainThread()), {
					it.printStackTrace()
					if (page > 1) page--
					view.showMessageRes(-102)
				}) {
					if (it.pushList.isNotEmpty()) {
						// Items are replaced only when page 1 returns data; later pages are
						// appended.
						if (page == 1) items.clear()
						items.addAll(assignDateLabels(it.pushList))
						view.showLoading()
					} else {
						if (page == 1) {
							items.clear()
							view.hideLoading()
						} else {
							page--
							view.clearContent()
						}
					}
				}
	}

	// Labels each item as today, yesterday or its date, then stores how many items share that label.
	private fun assignDateLabels(list: ArrayList<PushNewUserRecordItemEntity>):
			ArrayList<PushNewUserRecordItemEntity> {
		// The pattern puts the year before a space and the month-day after it, so split(" ") gives
		// [year, month-day] and the checks compare the two parts separately. An earlier day of
		// this year gets only its month-day, and a day from another year gets year-month-day.
		val sdf = SimpleDateFormat("yyyy MM-dd")
		val today = sdf.format(System.currentTimeMillis()).split(" ")
		val yesterday = sdf.format(System.currentTimeMillis() - 24 * 3600 * 1000).split(" ")
		list.forEach {
			// createTime is multiplied by 1000, so it is read as seconds.
			val createDate = sdf.format(it.getCreateTime() * 1000L).split(" ")
			if (createDate[0] == today[0]) {
				if (createDate[1] == today[1]) {
					it.setCreateDate("今天")
				} else if (createDate[1] == yesterday[1]) {
					if (createDate[0] == yesterday[0]) it.setCreateDate("昨天") else it.setCreateDate("${createDate[0]}-${createDate[1]}")
				} else {
					it.setCreateDate(createDate[1])
				}
			} else if (createDate[0] == yesterday[0] && createDate[1] == yesterday[1]) {
				it.setCreateDate("昨天")
			} else {
				it.setCreateDate("${createDate[0]}-${createDate[1]}")
			}
		}
		// Labels are compared across this page only, so a label split across two pages gets a
		// separate count on each page.
		list.forEach {
			val target = it.getCreateDate()
			var count = 0
			list.forEach {
				if (target == it.getCreateDate()) {
					count++
				}
			}
			it.setSameDayCount(count)
		}
		return list
	}
}
