/*
 * Callbacks for a screen that lists video types and uploads a file, reporting progress as a
 * percent together with a type value.
 */
package unnamed

import com.privetix.medialibrary.video.entity.VideoTypeEntity

import java.io.File

interface VideoTypeView : BaseView {

    fun showUploading()
    fun showUploadProgress(file: File, percent: Int, type: Int)
    fun showVideoTypes(videoTypes: List<VideoTypeEntity>)
    fun showTypeLoading()
    fun showTypeError(msg: String)
    fun showUploadSuccess()
    fun showUploadFailed()

}
