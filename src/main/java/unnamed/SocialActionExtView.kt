/*
 * SocialActionView that can also show a retry prompt.
 */
package unnamed

interface SocialActionExtView : SocialActionView {

    fun showRetry()
}
