/*
 * TypeToken subclass holding ApiResponse<HomePageCategoryListBean> as a runtime generic type.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryListBean

class HomePageCategoryListBeanType : TypeToken<ApiResponse<HomePageCategoryListBean>>()
