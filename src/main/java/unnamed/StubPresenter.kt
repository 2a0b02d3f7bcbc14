/*
 * Presenter for a VoiceRoomSimpleView that adds nothing to BasePresenter.
 */
package unnamed

class StubPresenter : BasePresenter<VoiceRoomSimpleView>()
