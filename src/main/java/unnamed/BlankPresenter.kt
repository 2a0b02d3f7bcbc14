/*
 * Presenter bound to VoiceRoomPageView2 that adds nothing beyond BasePresenter2.
 */
package unnamed

class BlankPresenter : BasePresenter2<VoiceRoomPageView2>() {}
