/*
 * Binds one user card for the confession wall list: an avatar with white-border options, a gender
 * icon, the nickname and the formatted ID. isForViewType accepts every item, including null.
 */
package unnamed

import android.widget.ImageView
import android.widget.TextView

import com.privetix.renvilin.homepagelib.R
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

class ConfessionWallDelegate : ItemViewDelegate<BaseUserInfo> {
	override fun getItemViewLayoutId(): Int {
		return R.layout.delegate_choose_user_confession_wall
	}

	override fun isForViewType(item: BaseUserInfo?, position: Int): Boolean {
		return true
	}

	override fun convert(holder: ViewHolder?, item: BaseUserInfo?, position: Int) {
		SkeletonDI.appCmp().imageMod().displayUrlWithOptions(item?.portraits?.normal_80, holder?.getView(R.id.iv_avatar) as ImageView?, ImageOptions.whiteBorderDefaultOptions())
		// Only gender 1 gets the male icon; any other value, and a null item, shows the female
		// icon.
		if (item?.gender == 1) {
			holder?.getView<ImageView>(R.id.iv_gender)?.setImageResource(R.drawable.confession_wall_male_icon)
		} else {
			holder?.getView<ImageView>(R.id.iv_gender)?.setImageResource(R.drawable.confession_wall_female_icon)
		}
		holder?.getView<TextView>(R.id.tv_user_nickname)?.text = item?.nickname
		// The string template turns a null item or bidFormat into the text "ID:null".
		holder?.getView<TextView>(R.id.tv_user_bid)?.text = "ID:${item?.bidFormat}"
	}
}
