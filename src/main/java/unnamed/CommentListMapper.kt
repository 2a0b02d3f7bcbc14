/*
 * Maps a raw body to an EventCommentListBean, giving ResponseParser a TypeToken for ApiResponse of
 * that bean so its generic type survives.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import com.privetix.hunter.starpresale.model.entity.EventCommentListBean

object CommentListMapper : Function<String, EventCommentListBean> {
    override fun apply(input: String): EventCommentListBean {

        return ResponseParser.parseOrThrowWithCallback(input, object :TypeToken<ApiResponse<EventCommentListBean>>(){})
    }
}
