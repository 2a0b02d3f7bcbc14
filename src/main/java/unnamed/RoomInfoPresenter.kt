/*
 * Declares a presenter for StarPresaleBaseView that adds nothing to BasePresenter.
 */
package unnamed

class RoomInfoPresenter : BasePresenter<StarPresaleBaseView>()
