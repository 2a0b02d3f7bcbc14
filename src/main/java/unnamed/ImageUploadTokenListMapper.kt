/*
 * Turns a raw string into List<ImageUploadToken> by passing an ImageUploadTokenListType token to
 * ResponseParser.parseOrThrowWithCallback; the cast checks only the List, not its elements.
 */
package unnamed

import com.privetix.skeleton.modules.medialibrary.entity.ImageUploadToken
import io.reactivex.functions.Function

object ImageUploadTokenListMapper : Function<String, List<ImageUploadToken>> {
    override fun apply(o: String): List<ImageUploadToken> {
      return parse(o)
    }

    fun parse(it: String): List<ImageUploadToken> {
      return ResponseParser.parseOrThrowWithCallback(it, ImageUploadTokenListType()) as
    List<ImageUploadToken>
    }
}
