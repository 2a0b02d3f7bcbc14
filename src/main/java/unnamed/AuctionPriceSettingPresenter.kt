package unnamed

/**
 * Saves the room's auction price setting (AuctionRulesDialog): the lowest gift count an offer
 * needs and whether joining is limited (auction group 1). The dialog hears success as showLoading
 * and a failure as showError. Written from its caller.
 */
class AuctionPriceSettingPresenter : BasePresenter<ErrorStatusView>() {

    fun saveAuctionSetting(roomId: String, minPrice: Int, joinLimited: Boolean) {
        val group = if (joinLimited) 1 else 0
        val disposable = RxUtils.subscribe(
            VoiceRoomService.getInstance().settingMinOffer(roomId, minPrice, group),
            onError = { view?.showError(it.message) }
        ) { response: ApiResponse<String> ->
            if (response.code == 0) {
                AuctionManager.instance.setMinGiftCountAndGroup(minPrice, group)
                view?.showLoading()
            } else {
                view?.showError(response.message)
            }
        }
        addCancelable(DisposableWrapper(disposable))
    }
}
