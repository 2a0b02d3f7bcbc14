/*
 * Routes a tap on a backpack-list item to the owning SendGiftListTabFragment: it stores the tapped
 * gift and its icon URL on that fragment, then passes both to the fragment's listener. Long
 * presses are not consumed.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.View
import com.privetix.skeleton.modules.gift.entity.GiftMyBackpackListEntity

class GiftClickListener
constructor(val list: ArrayList<GiftMyBackpackListEntity>, val fragment: SendGiftListTabFragment):MultiItemTypeAdapter.OnItemClickListener {
    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
      return false;
    }

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        fragment.selectedGift=list[position].gift
        // A null giftIcons falls back so selectedIconUrl is never null.
        fragment.selectedIconUrl = list[position].gift.giftIcons?.pngS ?: ""
        fragment.listener?.onGiftSelected(list[position].gift,fragment.selectedIconUrl)
    }
}
