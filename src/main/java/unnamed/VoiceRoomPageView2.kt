/*
 * Empty view contract that only inherits BaseView's members.
 */
package unnamed

interface VoiceRoomPageView2 : BaseView {
}
