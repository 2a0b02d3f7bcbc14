/*
 * Loads paged promotion click-log records and gives the view a list grouped by day. refresh starts
 * again at page 1 and replaces the held records, while loadNextPage adds to them. Both move page
 * forward only after a non-empty result, so page always names the next page to request. Each
 * success regroups the records through groupByTime.
 */
package unnamed

import android.util.ArrayMap
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.promotion.entity.PromotionRecordEntity
import com.privetix.skeleton.modules.promotion.entity.SpreadValidClickLogEntity

class PromotionRecordPresenter : BasePresenter2<PromotionRecordView>() {
	private val mPromotionBusiness by lazy { PromotionService.getInstance() }
	/**
	 * Holds every record fetched since the last non-empty refresh; loadNextPage regroups this
	 * whole list, not just the new page.
	 */
	private var records = ArrayList<PromotionRecordEntity>()
	private var page = 1

	fun refresh() {
		val network = NetworkManager.getInstance()
		if (network.isNetworkAvailable()) {
			page = 1
			// doOnSubscribe calls setAutoRenew(true) when the request starts, and both the error
			// and success branches set it back to false.
			addDisposable(DisposableWrapper(RxUtils.subscribe(mPromotionBusiness.getSpreadValidClickLog(page).
					doOnSubscribe { view.setAutoRenew(true) }, {
						view.setAutoRenew(false)
						when (ResponseParser.getErrorCode(it)) {
							101 -> view.setNotifyEnabled(true)
							102 -> view.showRecordMessage(true, it.message ?: "")
							else -> view.updateSettingState(true, ResponseParser.getErrorCode(it))
						}
					}) {
						view.setAutoRenew(false)
						if (it != null && it.isNotEmpty()) {
							// The list is cleared only here, so an empty or failed refresh leaves
							// the previous records in place.
							records.clear()
							records.addAll(it)
							val timeRecords = groupByTime(it)
							view.setVisible(false)
							page++
							view.showRecordList(timeRecords, false)
						} else {
							view.setNotifyEnabled(true)
						}
					}))
		} else {
			view.setPushEnabled(true)
		}
	}

	fun loadNextPage() {
		val network = NetworkManager.getInstance()
		if (network.isNetworkAvailable()) {
			addDisposable(DisposableWrapper(RxUtils.subscribe(mPromotionBusiness.getSpreadValidClickLog(page).
					doOnSubscribe { }, {
						// page is not advanced on error, so the next call requests the same page
						// again.
						view.showRecordPage(true, ResponseParser.getErrorCode(it))
					}) {
						view.setAutoRenew(false)
						if (it != null && it.isNotEmpty()) {
							records.addAll(it)
							page++
							view.showRecordList(groupByTime(records), false)
							view.setVisible(false)
						} else {
							view.setVisible(true)
						}
					}))

		} else {
			view.setPushEnabled(true)
		}
	}

	// Groups records by day; each day starts with a header entry (item type 1) carrying that day's totals.
	private fun groupByTime(list: List<PromotionRecordEntity>): List<PromotionRecordEntity> {
		val timeRecords = ArrayList<PromotionRecordEntity>()
		var entities = ArrayMap<String, ArrayList<PromotionRecordEntity>>()
		var keys = ArrayList<String>()
		list.forEach {
			val timeTag = DateUtils2.formatDayLabel(it.spreadValidClickLog.createTime)
			if (!entities.containsKey(timeTag)) {
				var records = ArrayList<PromotionRecordEntity>()
				records.add(PromotionRecordEntity(SpreadValidClickLogEntity(), BaseUserInfo(),
						1, timeTag, 0, ""))
				entities[timeTag] = records
				keys.add(timeTag)
			}
			// Each record of a day overwrites the header's totals, so the header ends up with the
			// totals of that day's last record in list order.
			entities[timeTag]?.get(0)?.totalNumber = it.spreadValidClickLog.totalNumber
			entities[timeTag]?.get(0)?.totalPrice = it.spreadValidClickLog.totalPrice
			it.itemType = 0
			entities[timeTag]?.add(it)
		}
		// keys keeps days in first-seen order because ArrayMap does not iterate in insertion
		// order; for example records A (day X), B (day Y), C (day X) yield header X, A, C, header
		// Y, B.
		keys.forEach {
			entities[it]?.forEach {
				timeRecords.add(it)
			}
		}
		return timeRecords
	}
}
