/*
 * Sends a resell request for one auction, shows completion on response code 0 or the server
 * message otherwise, and only prints errors; the subscription is registered with addDisposable.
 */
package unnamed

import io.reactivex.rxkotlin.subscribeBy

class AuctionDetailPresenter2:BasePresenter2<AuctionDetailView>(){

    private val mBusiness by lazy { VoiceRoomService.getInstance() }

    fun confirmAuction(auctionId:String){
        addDisposable(DisposableWrapper(mBusiness.resellAuction(auctionId).subscribeBy(
                onError = {it.printStackTrace()}, onNext = {
                  if (it.code ==0){
                      mView.showCompleted()
                  }else{
                      mView.showMessage(it.msg)
                  }
                })))
    }
}
