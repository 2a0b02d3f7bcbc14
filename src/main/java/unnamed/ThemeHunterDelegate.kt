/*
 * Binds a theme-service card in a mixed list; it matches only CategoryThemeHunterEntity items and
 * hides the row for any other item. It shows the theme image, first label badge, name, monthly
 * sales and starting price, plus the provider's avatar, gender icon and nickname. Tapping the
 * avatar or the name builds a page-jump manager with that user's bid, nickname and portrait and
 * shows it. Tapping the card opens the service's redirect URL and records a click. The category
 * name is shown only when the CategoryIdProvider returns "0".
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.privetix.renvilin.homepagelib.R
import com.privetix.skeleton.modules.homepage.entity.CategoryThemeHunterEntity

class ThemeHunterDelegate(var callback: CategoryThemeListFragment.CategoryIdProvider, var type: String) : ItemViewDelegate<Any> {
	override fun getItemViewLayoutId(): Int {
		return R.layout.item_home_page_category_theme
	}

	override fun isForViewType(item: Any, position: Int): Boolean {
		return item is CategoryThemeHunterEntity
	}

	override fun convert(holder: ViewHolder?, t: Any, position: Int) {
		// as? gives null for any other type, and that null leads to the else branch, which hides
		// the item view.
		val categoryTheme = t as? CategoryThemeHunterEntity
		if (categoryTheme != null) {
			// Visibility is restored because this holder may have been hidden earlier by the else
			// branch for a non-matching item.
			holder?.itemView?.visibility = View.VISIBLE
			// Gender 2 maps to 0 and picks the female icon; 1, any other value and a missing user
			// map to 1 and the male icon.
			val sex: Int = when (categoryTheme.user?.gender) {//0:女，1：男
				2 -> 0
				else -> 1
			}
			val themeLabel = categoryTheme.Label
			val ivThemeLabel = holder?.getView(R.id.iv_theme_lable) as ImageView?
			if (themeLabel != null && themeLabel.size > 0) {
				ivThemeLabel?.visibility = View.VISIBLE
				SkeletonDI.appCmp()?.imageMod()?.displayImage(themeLabel[0]?.labelPicUrl, ivThemeLabel)
			} else {
				ivThemeLabel?.visibility = View.GONE
			}
			SkeletonDI.appCmp().imageMod().displayUrlWithOptions(categoryTheme.hunterThemeService?.background, holder?.getView(R.id.iv_theme_icon) as ImageView?, ImageOptions.errorOptionsSized(8, 3))
			holder?.getView<TextView>(R.id.tv_theme_name)?.text = categoryTheme.hunterThemeService?.themeName
			holder?.getView<TextView>(R.id.tv_theme_category)?.text = categoryTheme.hunterThemeService?.categoryName
			// The id is read on every bind, so a changed category takes effect when rows are
			// rebound. For "0" the category text is VISIBLE; for "" or "12" it is GONE.
			val categoryId = callback.getCategoryId()
			Logger2.info("jdoe", "ItemCategoryThemeDelegate.convert categoryId = $categoryId , ${"0" == categoryId} , ${categoryId.isEmpty() == false}")
			holder?.getView<TextView>(R.id.tv_theme_category)?.visibility = if ("0" == categoryId && categoryId.isEmpty() == false) View.VISIBLE else View.GONE
			// A missing service counts as 0 sales. NumberFormatter formats the count with 10000.0
			// and 0, and the result goes inside the monthly-sales text.
			val orderCount = categoryTheme.hunterThemeService?.sales ?: 0
			val displayOrderCount = NumberFormatter.formatCount(orderCount, 10000.toDouble(), 0)
			holder?.getView<TextView>(R.id.tv_order_count)?.text = "月销" + displayOrderCount + "笔"
			SkeletonDI.appCmp().imageMod().displayUrlWithOptions(categoryTheme.user?.getPortraitUrl(3), holder?.getView(R.id.iv_hunter_icon) as ImageView?, ImageOptions.whiteBorderDefaultOptions())
			// The avatar and nickname clicks run the same jump; both pass portrait size 2, while
			// the avatar image itself loads size 3.
			holder?.getView<ImageView>(R.id.iv_hunter_icon)?.setOnClickListener {
				SkeletonDI.appCmp().orderMod().newPageJumpManager().setShareInfo(holder.convertView.context, categoryTheme.user?.bid, categoryTheme.user?.nickname, categoryTheme.user?.getPortraitUrl(2)).show()
			}
			holder?.getView<ImageView>(R.id.iv_hunter_sex)?.setImageResource(if (sex != 0) R.drawable.icon_male_sex else R.drawable.icon_female_sex)
			holder?.getView<TextView>(R.id.tv_hunter_name)?.text = categoryTheme.user?.nickname
			holder?.getView<TextView>(R.id.tv_hunter_name)?.setOnClickListener {
				SkeletonDI.appCmp().orderMod().newPageJumpManager().setShareInfo(holder.convertView.context, categoryTheme.user?.bid, categoryTheme.user?.nickname, categoryTheme.user?.getPortraitUrl(2)).show()
			}
			holder?.getView<TextView>(R.id.tv_price)?.text = "￥" + categoryTheme.hunterThemeService?.minPriceFormat + "起"
			// The click tracking passes the bid of hunter, while the jumps above use the bid of
			// user.
			holder?.convertView?.setOnClickListener { v ->
				SkeletonDI.appCmp().router().openUrl(holder.convertView?.context, categoryTheme.hunterThemeService?.redirectUrl)
				//点击主题
				OrderStatsManager.getInstance().trackThemeServiceClick(categoryTheme.hunterThemeService?.themeServiceId, categoryTheme.hunter?.bid)
			}
		} else {
			holder?.itemView?.visibility = View.GONE
		}
	}
}
