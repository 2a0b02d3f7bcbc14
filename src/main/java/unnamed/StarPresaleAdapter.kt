package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.base.tools.statistics.presalestar.StarPresaleStatsManager
import com.privetix.hunter.starpresale.R
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.starpresale.entity.StarPresaleActivityEntity

class StarPresaleAdapter(var context: Context, var entities: ArrayList<StarPresaleActivityEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Invoked from each row's container click with the adapter position captured when that row was
     * bound; null means clicks are only reported to stats.
     */
    var onItemClickListener: OnItemClickListener? = null
    //上报曝光的活动
    var shownActivityIds = SparseArray<Int>()

    /**
     * Every entity yields exactly one row, so the count is the list size.
     */
    override fun getItemCount(): Int {
        return entities.size
    }


    /**
     * viewType is ignored: every row uses the same event layout and holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return inflateViewHolder(parent, viewType)
    }

    fun inflateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.starpresale_item_event, parent, false)
        return EventViewHolder(view)
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns EventViewHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindEventViewHolder(holder as EventViewHolder, position)
    }


    /**
     * Fills one recycled row from the entity at position and wires its clicks. Each visibility is
     * set explicitly in both branches so a reused holder never keeps the state from an earlier
     * row. getOrNull turns an out-of-range position into a null entity, which makes every derived
     * value below null.
     */
    fun bindEventViewHolder(holder: EventViewHolder, position: Int) {

        val entity = entities.getOrNull(position)

        //活动信息
        val starActivity = entity?.starActivity

        // 用户信息
        val user = entity?.user

        // 运营标签
        val hunterOwnOperationLabel = entity?.hunterOwnOperationLabel

        // 游戏分类
        val hunterSystemCategory = entity?.hunterSystemCategory


        // A null category also clears the text, so no stale name is shown.
        holder.gameNameText?.text = hunterSystemCategory?.categoryName

        starActivity?.apply {

            //加载海报
            loadImage(holder.poster, this.coverUrl, 1)

            //活动状态
            setStatusIcon(holder.statusIcon, this.status)

            // INVISIBLE rather than GONE keeps the apply block's space, so rows with and without
            // sign-ups keep the same layout.
            if (this.enrollNum == 0) {
                holder.applyLayout?.visibility = View.INVISIBLE
            } else {

                holder.applyLayout?.visibility = View.VISIBLE
                holder.applyNumberText?.text = "${this.enrollNum}"
            }


            //标题
            holder.titleText?.text = this.title

            //时间
            var timeStr: String

            // status must parse as an integer, because toInt throws otherwise. Status 1 counts
            // down to startTime; any other status counts down to endTime.
            if (this.status.toInt() == 1) {
                holder.timeDescText?.text = "报名开始"
                timeStr = DateUtils2.formatCountdown(this.startTime)
            } else {
                holder.timeDescText?.text = "报名结束"
                timeStr = DateUtils2.formatCountdown(this.endTime)
            }

            // When the status is 3 or the countdown string is empty, the prefix is hidden and the
            // time text is cleared, so only the description label remains.
            if (this.status.toInt() == 3 || timeStr.isEmpty()) {
                holder.timePreText?.visibility = View.GONE
                holder.timeText?.text = ""
            } else {
                holder.timePreText?.visibility = View.VISIBLE
                // The color is set before the text so the countdown is drawn in the color for the
                // current status.
                holder?.timeText?.let {
                    setStatusColor(it, this.status)
                }

                holder.timeText?.text = timeStr
            }

            //说明
            holder.contentText?.text = this.hunterIntroduce

        }

        //用户头像
        loadImage(holder.userHead, user?.portraits?.normal_140, 0)

        //用户名称
        holder.nameText?.text = user?.nickname

        //用户的运营标签
        if (hunterOwnOperationLabel != null) {
            holder.labelIcon?.visibility = View.VISIBLE
            // The label image is loaded from its URL only when the entity has an operation label;
            // otherwise the icon is hidden.
            SkeletonDI.appCmp()?.imageLoader?.displayFromUrl(hunterOwnOperationLabel.labelPicUrl, holder.labelIcon)
        } else {
            holder.labelIcon?.visibility = View.GONE
        }


        //结束提示
        if (position == entities.size - 1) {
            holder.tipText?.visibility = View.VISIBLE
        } else {
            holder.tipText?.visibility = View.GONE
        }

        holder.container?.setOnClickListener {
            // The id falls back to 0 when the activity is missing, so the click is still reported.
            StarPresaleStatsManager.getInstance().report(2, 5, starActivity?.starActivityId ?: 0)
            onItemClickListener?.onItemClick(position)
        }

        //点击头像进入私聊
        holder.userInfoLayout?.setOnClickListener {
            // The user info block and the avatar both open the same chat.
            startChatWithUser(user)
        }

        holder.userHead?.setOnClickListener {
            startChatWithUser(user)
        }

        //上报 exposure
        reportExposure(starActivity?.starActivityId)
    }


    /**
     * Looks up every child view once, so binding does not repeat findViewById. The fields are
     * nullable because findViewById returns null when an id is not in the inflated layout, and
     * each use in binding is null-safe.
     */
    class EventViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var container: LinearLayout? = null//容器


        var poster: ImageView? = null//海报
        var userHead: ImageView? = null//用户头像
        var nameText: TextView? = null//昵称
        var labelIcon: ImageView? = null//标签
        var gameNameText: TextView? = null//游戏名称


        var statusIcon: ImageView? = null//状态
        var titleText: TextView? = null//标题
        var timeText: TextView? = null//时间距离
        var timePreText: TextView? = null
        var timeDescText: TextView? = null //距报名开始 距报名结束

        var contentText: TextView? = null//说明

        var applyNumberText: TextView? = null//报名人数
        var applyDescText: TextView? = null// 已报名


        var applyLayout: RelativeLayout? = null//已报名
        var userInfoLayout: LinearLayout? = null //用户信息


        var tipText: TextView? = null //结束提示




        init {
            container = view.findViewById(R.id.ll_contain) //容器

            poster = view.findViewById(R.id.iv_poster)//海报
            userHead = view.findViewById(R.id.iv_user_head)//用户头像
            nameText = view.findViewById(R.id.tv_name)//昵称
            labelIcon = view.findViewById(R.id.iv_lable)//标签
            gameNameText = view.findViewById(R.id.tv_game_name)//游戏名称


            statusIcon = view.findViewById(R.id.iv_activity_stauts)//状态
            titleText = view.findViewById(R.id.tv_event_title)//标题
            timeText = view.findViewById(R.id.tv_time)//时间距离
            timePreText = view.findViewById(R.id.tv_time_pre)
            timeDescText = view.findViewById(R.id.tv_time_desc) //距报名开始 距报名结束


            contentText = view.findViewById(R.id.tv_event_content)//说明


            applyNumberText = view.findViewById(R.id.tv_apply_number)//已报名

            applyDescText = view.findViewById(R.id.tv_apply_desc)
            applyLayout = view.findViewById(R.id.lr_apply)


            userInfoLayout = view.findViewById(R.id.ll_userinfo) //用户信息


            tipText = view.findViewById(R.id.tv_tip) //结束提示
        }


    }


    /**
     * Same effect as assigning onItemClickListener directly. Rows bound before this call also pick
     * up the listener, because their lambdas read the property when clicked.
     */
    fun registerOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * 加载图片
     *  type 0，表示加载默认的大头像
     *  type 1，表示加载的是海报
     * */
    fun loadImage(view: View?, url: String?, type: Int) {
        // Type 0 selects the avatar options; any other value selects the poster options.
        val option: DisplayOptions<*>

        if (type == 0) {
            //大头像
            option = DisplayOptions2.whiteBorderDefaultOptions()
        } else {
            //海报
            option = DisplayOptions2.errorOptionsSized(8, 3).setCrossFade(false)

        }

        // A null or empty url falls back to a bundled drawable that matches the type. For example,
        // type 1 with url "" shows starpresale_ic_event, and type 0 with url null shows
        // starpresale_ic_user_head.
        if (url != null && url.isNotEmpty()) {
            SkeletonDI.appCmp().imageLoader?.displayUrlWithOptions(url, view, option)

        } else {
            var resId = R.drawable.starpresale_ic_user_head

            if (type != 0) {
                resId = R.drawable.starpresale_ic_event
            }

            SkeletonDI.appCmp().imageLoader?.displayImageWithOptions(resId, view, option)
        }

    }


    /**
     * 活动状态
     * */
    fun setStatusIcon(view: View?, status: String) {
        // Any status other than 1, 2 or 3 leaves the view as it was, which on a recycled row can
        // be a previous row's icon. A non-numeric status throws.
        when (status.toInt()) {
            1 -> {
                SkeletonDI.appCmp().imageLoader?.displayImage(R.drawable.starpresale_event_stauts_begin, view)
            }
            2 -> {
                SkeletonDI.appCmp().imageLoader?.displayImage(R.drawable.starpresale_event_stauts_apply, view)
            }
            3 -> {
                SkeletonDI.appCmp().imageLoader?.displayImage(R.drawable.starpresale_event_stauts_end, view)
            }
        }
    }


    fun setStatusColor(view: TextView, status: String) {
        // Maps each status to a text color for the countdown. As with the icon, an unmatched value
        // leaves the current color unchanged.
        when (status.toInt()) {
            1 -> {
                ViewUtils.setTextColor(view, ResourceHelper.getColor2(R.color.c_FF7C45))
            }
            2 -> {
                ViewUtils.setTextColor(view, ResourceHelper.getColor2(R.color.keyboard_red_pre))
            }
            3 -> {
                ViewUtils.setTextColor(view, ResourceHelper.getColor2(R.color.c_666666))
            }
        }
    }



    /**
     * 和推荐用户发起私信
     * */
    fun startChatWithUser(info: BaseUserInfo?) {

        // A null user does nothing.
        if (info != null) {

            // The chat opens only when the account manager reports the hunter flag and the
            // target's bid differs from the current user's id, so a user cannot open a chat with
            // themselves.
            if (SkeletonDI.appCmp().accountManager.isHunterFlag() && info.bid != SkeletonDI.appCmp().accountManager.userId) {

                OrderStatsManager.getInstance().openHomePage()

                SkeletonDI.appCmp().orderMod().openImPage(context, info.bid,
                        info.nickname, info.getPortraitUrl(2))
            }
        }
    }


    /**
     * 上报曝光
     * */
    fun reportExposure(activityId: Int?) {

        // Called on every bind, so the sparse array is what keeps each activity id to a single
        // report per adapter instance.
        if (activityId != null) {

            // An id that has not been stored yet reads back as the default 0, which marks it as
            // not yet reported.
            if (shownActivityIds.get(activityId, 0) == 0) {

                //上报过的，忽略
                shownActivityIds.put(activityId, activityId)
                // The id is stored before the report, so a later rebind of the same row skips this
                // branch.
                StarPresaleStatsManager.getInstance().report(1, 4, activityId)

            }
        }
    }






}
