/*
 * Lets a caller collapse a placeholder view or set its height.
 */
package unnamed

interface FakeViewHeightView {
    fun hideFakeView()
    fun setFakeViewHeight(height: Int)
}
