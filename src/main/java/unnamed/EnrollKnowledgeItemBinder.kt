/*
 * Binds a sign-up intro item into a list row by putting its title and intro into two text views.
 */
package unnamed

import android.widget.TextView
import com.privetix.hunter.starpresale.R
import com.privetix.hunter.starpresale.model.entity.SignUpIntro

class EnrollKnowledgeItemBinder : ItemViewDelegate<SignUpIntro> {

    override fun getItemViewLayoutId(): Int = R.layout.item_star_presale_sign_up_intro

    /**
     * Returns true for any item, so this delegate handles every row of its list.
     */
    override fun isForViewType(item: SignUpIntro?, position: Int): Boolean {
        return true
    }

    /**
     * Null-safe: a null holder skips binding, and a null item sets both texts to null.
     */
    override fun convert(holder: ViewHolder?, t: SignUpIntro?, position: Int) {
        holder?.getView<TextView>(R.id.tv_title)?.apply {
            text = t?.title
        }
        holder?.getView<TextView>(R.id.tv_intro)?.apply {
            text = t?.intro
        }


    }
}
