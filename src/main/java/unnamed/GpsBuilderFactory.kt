/*
 * Creates the confirm dialog asking the user to turn on GPS, with allow and deny buttons, for
 * LocationHelper.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

object GpsBuilderFactory : Function0<ConfirmDialogBuilder> {
    override fun invoke(): ConfirmDialogBuilder = ConfirmDialogBuilder()
            .setMessage("示例App需要打开GPS，为您推荐附近的人和动态。")
            .setNegativeText("不允许")
            .setPositiveText("允许")
}
