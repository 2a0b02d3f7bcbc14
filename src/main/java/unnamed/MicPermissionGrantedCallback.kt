/*
 * Starts the speaker and opens the fragment's mic once MicOpenClickListener's request emits; the
 * value is unused.
 */
package unnamed

internal class MicPermissionGrantedCallback(private val owner: MicOpenClickListener) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        OperateManagerProvider.getInstance().startSpeaker()
        owner.fragment.openMic()
    }
}
