package unnamed

import com.luck.picture.lib.compress.OnCompressListener
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity
import com.privetix.skeleton.modules.homepage.entity.CategoryThemeServiceEntity
import java.io.File

interface ShareHelper {
    /**
     * Share results arrive through ResultCallback2 with a String payload.
     */
    fun shareRankImage(activity: Activity, hunter: HunterEntity, shareResult: ResultCallback2<String>)
    fun shareThemeServiceImage(activity: Activity, bitmap: CategoryThemeServiceEntity, shareResult: ResultCallback2<String>)
    fun showRankRuleDialog(context: Context)
    /**
     * Returns the Bitmap synchronously, unlike renderThemeServiceBitmap, which delivers its
     * Bitmap through a callback.
     */
    fun renderRankBitmap(activity: Context, hunter: HunterEntity): Bitmap
    fun renderThemeServiceBitmap(activity: Context, bitmap: CategoryThemeServiceEntity, shareResult: ResultCallback2<Bitmap>)
    /**
     * The outcome of saving to shareFile is reported through the OnCompressListener, not a return
     * value.
     */
    fun saveAndCompress(activity: Activity, bitmap: Bitmap, shareFile: File, shareResult: OnCompressListener)
}
