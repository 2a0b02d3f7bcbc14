package unnamed

import android.text.Html
import com.privetix.skeleton.modules.starpresale.entity.PresaleUploadPicEntity.EventIntroduceItemEntity

/**
 * Splits an activity's introduction (text with <img src="..."> tags) into its parts, in order:
 * text parts (itemType 0) and pictures (itemType 1). It answers on the calling thread, before
 * parse returns.
 */
class HtmlParser {

    fun parse(html: String?, callback: ParseCallback<ArrayList<EventIntroduceItemEntity>>) {
        val items = arrayListOf<EventIntroduceItemEntity>()
        var start = 0
        val text = html ?: ""
        for (image in IMAGE.findAll(text)) {
            addText(items, text.substring(start, image.range.first))
            items.add(EventIntroduceItemEntity(1, imagePath = image.groupValues[1]))
            start = image.range.last + 1
        }
        addText(items, text.substring(start))
        callback.onSuccess(items)
    }

    private fun addText(items: ArrayList<EventIntroduceItemEntity>, part: String) {
        val content = Html.fromHtml(part).toString().trim()
        if (content.isNotEmpty()) {
            items.add(EventIntroduceItemEntity(0, content = content))
        }
    }

    companion object {
        private val IMAGE = Regex("<img[^>]*?src=[\"']([^\"']*)[\"'][^>]*>", RegexOption.IGNORE_CASE)
    }
}
