/*
 * Produces a HomePageCategoryListBean from a raw string: ResponseParser.parseOrThrowWithCallback
 * is given a HomePageCategoryListBeanType token, and its result is cast to the bean.
 */
package unnamed

import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryListBean
import io.reactivex.functions.Function

object HomePageCategoryListBeanMapper : Function<String, HomePageCategoryListBean> {
    override fun apply(o: String): HomePageCategoryListBean {
      return parse(o)
    }

    fun parse(it: String): HomePageCategoryListBean {
      return ResponseParser.parseOrThrowWithCallback(it, HomePageCategoryListBeanType()) as
    HomePageCategoryListBean
    }
}
