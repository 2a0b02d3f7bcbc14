/*
 * Receives the activity screenshot from the companion's capture in show() and opens
 * FavorMatchDialog with it.
 */
package unnamed

import android.content.DialogInterface
import android.graphics.Bitmap
import android.support.v4.app.FragmentActivity
import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorRoomMatchEntity
import io.reactivex.functions.Consumer

internal class MatchCallback(private val activity: FragmentActivity?, private val entity: FavorRoomMatchEntity?, private val listener: DialogInterface.OnDismissListener) : Consumer<Any> {
    override fun accept(bitmap: Any) {
        onBitmapReady(bitmap as Bitmap?)
    }

    /**
     * A null bitmap still opens the dialog, just without a background image.
     */
    fun onBitmapReady(bitmap: Bitmap?) {
        FavorMatchDialog.showDialog(activity, entity, bitmap, listener)
    }
}
