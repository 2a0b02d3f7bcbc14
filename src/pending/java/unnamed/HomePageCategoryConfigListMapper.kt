package unnamed

import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryConfigInfoEntity

object HomePageCategoryConfigListMapper : kob<String, List<HomePageCategoryConfigInfoEntity>> {

        override fun apply(it: String): List<HomePageCategoryConfigInfoEntity> {
        // The anonymous subclass carries ApiResponse<List<HomePageCategoryConfigInfoEntity>> past
        // erasure, which a ::class.java literal cannot do.
        val type = object : hzq<ApiResponse<List<HomePageCategoryConfigInfoEntity>>>() {}
        return ResponseParser.parseOrThrowWithCallback(it, type)
    }
}
