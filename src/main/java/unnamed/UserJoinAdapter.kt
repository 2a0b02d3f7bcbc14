/*
 * Binds a list of user join entries to RecyclerView rows that show enroll status, enroll time,
 * nickname and avatar. onCreateViewHolder and onBindViewHolder delegate to inflateHolder and
 * bindHolder, which work through JoinViewHolder's cached views. Tapping a row may open a chat with
 * that user through startChat. It then notifies the registered OnItemClickListener with the row
 * position.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.hunter.starpresale.R
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity
import com.privetix.skeleton.modules.starpresale.entity.UserJoinEntity

import java.text.SimpleDateFormat
import java.util.Date

class UserJoinAdapter(var context: Context, var userJoins: ArrayList<UserJoinEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var clickListener: OnItemClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast is unconditional. It holds because every holder is created by inflateHolder as
        // a JoinViewHolder.
        bindHolder(holder as JoinViewHolder, position)
    }

    override fun getItemCount(): Int {
        return userJoins.size
    }

    open fun inflateHolder(parent: ViewGroup, i: Int): JoinViewHolder {
        val inflater = LayoutInflater.from(context)
        val parentView = inflater.inflate(R.layout.starpresale_item_user_join, parent, false)
        return JoinViewHolder(parentView)
    }

    open fun bindHolder(holder: JoinViewHolder, position: Int) {
        val joinEntity = userJoins[position]
        val starActivityEnroll = joinEntity.starActivityEnroll
        var user = joinEntity.user
        var portraitsEntity: PortraitsEntity? = user?.portraits
        setVisible(holder.divider, position)

        // Status and time are cleared first because holders are recycled. Without this, a row with
        // no enroll record would show a previous row's values.
        holder.joinStatusView?.text = ""
        holder.timeView?.text = ""
        if (starActivityEnroll != null) {
            setJoinStatusText(holder.joinStatusView, starActivityEnroll.status)
            holder.timeView?.text = formatTime(starActivityEnroll.createTime.toString())
        }
        user?.let {
            holder.userNameView?.text = it.nickname
        }

        // A missing portraits entity and an empty URL both end in loadAvatar showing the default
        // head drawable.
        portraitsEntity?.let {
            loadAvatar(holder.headView, it.normal_140)
        } ?: loadAvatar(holder.headView, null)

        // The click listener is replaced on each bind, and it captures this bind's position and
        // user.
        holder.rowLayout?.setOnClickListener {
            user?.let { startChat(it) }
            clickListener?.onItemClick(position)
        }
    }

    fun registerItemClickListener(listener: OnItemClickListener) {
        clickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Reads the string as seconds since the epoch and multiplies by 1000, so "1500" becomes
     * 1,500,000 ms before formatting as month-day hour:minute. Null or empty input formats the
     * current time instead. Non-numeric input makes parseLong throw NumberFormatException.
     */
    fun formatTime(timeStr: String?): String {
        val format = SimpleDateFormat("MM-dd HH:mm")
        var date = Date()
        var time: Long
        if (timeStr != null && timeStr.isNotEmpty()) {
            time = java.lang.Long.parseLong(timeStr)
            // 秒级时间戳转为毫秒
            date = Date(time * 1000)
        }
        return format.format(date)
    }

    fun loadAvatar(view: View?, url: String?) {
        val imageOptions = DisplayOptions2.whiteBorderDefaultOptions()
        if (url != null && url.isNotEmpty()) {
            var imageLoader = SkeletonDI.appCmp().imageLoader
            imageLoader?.displayUrlWithOptions(url, view, imageOptions)
        } else {
            var imageLoader = SkeletonDI.appCmp().imageLoader
            imageLoader?.displayImageWithOptions(R.drawable.starpresale_ic_user_head, view, imageOptions)
        }
    }


    /**
     * Codes 1, 0 and -1 map to the success, under-review and failure texts. Any other code leaves
     * the text as bindHolder cleared it.
     */
    fun setJoinStatusText(view: TextView?, joinStatus: Int) {
        when (joinStatus) {
            1 ->
                view?.text = "报名成功"
            0 ->
                view?.text = "审核中"
            -1 ->
                view?.text = "报名失败"
        }
    }


    /**
     * Only the first row shows its divider.
     */
    fun setVisible(view: View?, position: Int) {
        if (position == 0) {
            view?.visibility = View.VISIBLE
        } else {
            view?.visibility = View.GONE
        }
    }

    fun startChat(user: BaseUserInfo) {
        // Returns without opening a chat unless the account's hunter flag is set and the tapped
        // user is not the current user.
        if (!SkeletonDI.appCmp().accountManager.isHunterFlag || user.bid == SkeletonDI.appCmp().accountManager.userId) {
            return
        }
        OrderStatsManager.getInstance().openHomePage()
        SkeletonDI.appCmp().orderMod().openImPage(
                context,
                user.bid,
                user.nickname,
                user.getPortraitUrl(2))
    }

    /**
     * Looks up each row view once at construction. An id missing from the layout leaves its field
     * null, which the bind code tolerates through safe calls.
     */
    class JoinViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var rowLayout: RelativeLayout? = null
        var joinStatusView: TextView? = null
        var userNameView: TextView? = null
        var timeView: TextView? = null
        var headView: ImageView? = null
        var divider: View? = null

        init {
            rowLayout = view.findViewById(R.id.rl_contain) as RelativeLayout?
            joinStatusView = view.findViewById(R.id.tv_join_status) as TextView?
            userNameView = view.findViewById(R.id.tv_user_name) as TextView?
            timeView = view.findViewById(R.id.tv_time) as TextView?
            headView = view.findViewById(R.id.iv_user_head) as ImageView?
            divider = view.findViewById(R.id.line) as View?
        }
    }
}
