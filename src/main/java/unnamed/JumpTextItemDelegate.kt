/*
 * Binds the jump-to-edit row. convert titles it with a red leading asterisk when mustFillIn is
 * "1". It then shows either the stored userConfigValue or the tips with an add icon. Tapping the
 * llJump area opens OpenThemeJumpEditActivity for a result with the shared requestCode. This
 * delegate only displays userConfigValue and never writes it.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.skeleton.modules.dynamic.entity.TYPE_OPEN_THEME_JUMP_TEXT
import com.privetix.skeleton.modules.dynamic.entity.ThemeServiceListItemEntity
import com.privetix.usercenter.R
import com.privetix.usercenter.mine.show.ktview.OpenThemeJumpEditActivity

/**
 * 可以跳转的文本框
 */
class JumpTextItemDelegate(
        var context: Context) :
        ItemViewDelegate<ThemeServiceListItemEntity> {


    override fun getItemViewLayoutId(): Int {
        return R.layout.layout_open_theme_jump_edit
    }

    override fun isForViewType(entity: ThemeServiceListItemEntity?, position: Int): Boolean {
        return entity != null && entity.itemType == TYPE_OPEN_THEME_JUMP_TEXT
    }

    override fun convert(holder: ViewHolder?, entity: ThemeServiceListItemEntity?, position: Int) {
        val tvServiceTitle = holder?.getView<TextView>(R.id.tv_service_title)
        val tvJumpEdit = holder?.getView<TextView>(R.id.tv_jump_edit)
        val ivAddText: ImageView? = holder?.getView<ImageView>(R.id.iv_add_text)
        val llJump = holder?.getView<LinearLayout>(R.id.ll_jump)
        val tvJumpTextShow = holder?.getView<TextView>(R.id.tv_jump_text_show)


        val mustFillIn = entity?.normalItem?.mustFillIn
        // Only the exact string "1" marks the row as required; any other value, including null,
        // gives a plain title.
        if ("1" == mustFillIn) {//必填项

            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.c_ff2741))

            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append("*" + entity?.normalItem?.themeConfigName)
            spannableStringBuilder.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvServiceTitle?.text = spannableStringBuilder
        } else {
            tvServiceTitle?.text = entity?.normalItem?.themeConfigName
        }


        val userConfigValue = entity?.normalItem?.userConfigValue
        // A null or empty value shows the tips and the add icon; any non-empty value hides both
        // and shows the value itself.
        if (!TextUtils.isEmpty(userConfigValue)) {
            ivAddText?.visibility = View.GONE
            tvJumpEdit?.visibility = View.GONE
            tvJumpTextShow?.visibility = View.VISIBLE
            tvJumpTextShow?.text = entity?.normalItem?.userConfigValue
        } else {
            tvJumpTextShow?.visibility = View.GONE
            ivAddText?.visibility = View.VISIBLE
            tvJumpEdit?.visibility = View.VISIBLE
            tvJumpEdit?.text = entity?.normalItem?.tips
        }

        llJump?.triggerOnClick {
            // context must be an Activity, since the cast below fails for any other Context;
            // normalItem is read when the tap happens, not at bind time.
            val intent = OpenThemeJumpEditActivity.createIntent(context, entity?.normalItem)
            (context as Activity).startActivityForResult(intent, requestCode)
        }
    }

    /**
     * requestCode can be read from outside but set only inside this class, and nothing here
     * changes it, so it stays 100.
     */
    companion object {
        var requestCode = 100
            private set
    }
}
