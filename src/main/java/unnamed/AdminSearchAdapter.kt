/*
 * Binds each VoiceRoomAdminEntity row in a recycler list: it loads the user's portrait, shows the
 * nickname and an "ID:"-prefixed bid, and picks a delete icon or a search-state icon by the
 * constructor's mode. The divider under each row depends on both the row's position and the mode.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomAdminEntity

/**
 * mode 0 shows the delete icon on every row, and any other value shows searchView instead. Only
 * mode 1 forces the divider to show under every row.
 */
class AdminSearchAdapter(context: Context, private var mode:Int) :
    BaseRecyclerAdapter<VoiceRoomAdminEntity>(context, R.layout.item_room_search_result, ArrayList()) {


    //0管理员1搜索
    override fun convert(holder: ViewHolder?, entity: VoiceRoomAdminEntity?, position: Int) {
        val headView = holder?.getView(R.id.mHeadView) as ImageView?
        val hunterName = holder?.getView(R.id.mHunterName) as TextView?
        val hunterBid = holder?.getView(R.id.mHunterBid) as TextView?
        val searchView = holder?.getView(R.id.mSearchView) as ImageView?
        val delView = holder?.getView(R.id.mdelView) as ImageView?
        val lineView = holder?.getView<View>(R.id.lineView)
        // The last row gets an INVISIBLE divider, which keeps its space. For example, with 3 rows,
        // position 2 hides it. Other rows set VISIBLE explicitly, because a reused holder may
        // still be INVISIBLE from an earlier binding.
        if(data.size-1==position){
            lineView?.visibility=View.INVISIBLE
        }else{
            lineView?.visibility=View.VISIBLE
        }
        // Runs after the position check, so in mode 1 it overrides the hidden last-row divider.
        if(mode==1){
            lineView?.visibility=View.VISIBLE

        }
        SkeletonDI.appCmp().imageLoader
            .displayUrlWithOptions(entity?.user?.portraits?.getPortrait(2), headView,ImageOptions.whiteBorderDefaultOptions())
        hunterName?.text = entity?.user?.nickname
        hunterBid?.text = "ID:" + entity?.user?.bid
        if(mode==0){
            delView?.visibility=View.VISIBLE
            searchView?.visibility=View.GONE
        }else{
            delView?.visibility=View.GONE
            searchView?.visibility=View.VISIBLE
            // roleType 5 selects voice_room_match_admin; any other value, including a null
            // voiceRoomMember, selects voice_room_add_admin.
            if (entity?.voiceRoomMember?.roleType==5){
                searchView?.setImageDrawable(mContext.resources.getDrawable(R.drawable.voice_room_match_admin))

            }else{
                searchView?.setImageDrawable(mContext.resources.getDrawable(R.drawable.voice_room_add_admin))

            }
        }
    }

}
