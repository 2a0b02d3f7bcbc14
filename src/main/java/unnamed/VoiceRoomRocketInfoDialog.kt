/*
 * Shows a room's rocket launch history: two summary lines and a ranked list of launches.
 * onViewCreated sizes the window, asks the presenter to load info for the current room id, then
 * attaches the list adapter. The result reaches showRocketInfoList, which fills both summary texts
 * and either shows the empty view or passes the list to the adapter. The inner adapter's convert
 * binds one row: rank, height, date, rocket type and sponsor portrait.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketInfoListBean
import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketInfoListEntity
import com.privetix.tools.view.SpannableStringUtils

class VoiceRoomRocketInfoDialog: DialogFragment(), RocketInfoView {

    /**
     * Read once, on first access in onViewCreated, so this dialog keeps using the room id it
     * opened with.
     */
    private val mRoomId: String by lazy { VoiceRoomManager.getRoomInfoManager().getRoomId() }

    private val mPresenter: RocketInfoPresenter by lazy {
        RocketInfoPresenter().also {
            it.attachView(this)
        }
    }

    /**
     * Created empty; rows appear only once showRocketInfoList passes a non-empty list to setData.
     */
    private val mAdapter: VoiceRoomRocketInfoAdapter by lazy {
        VoiceRoomRocketInfoAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_voice_room_rocket_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        window.setGravity(Gravity.CENTER)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        // The request goes out before the adapter is attached. mAdapter is lazy, so a result
        // arriving at any time still reaches the same adapter instance.
        mPresenter.loadRocketInfo(mRoomId)

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        view!!.findViewById<RecyclerView>(R.id.rocket_info_list).layoutManager = LinearLayoutManager(activity)
        with(view!!.findViewById<RecyclerView>(R.id.rocket_info_list)) {
            adapter = this@VoiceRoomRocketInfoDialog.mAdapter
        }

        view!!.findViewById<ImageView>(R.id.iv_rock).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun showRocketInfoList(data: RocketInfoListEntity) {
        // Every step below looks up views on the fragment's view, so a result that arrives after
        // the view is gone is dropped.
        if (view == null) return
        // The count is the list size, or 0 when rocketList is null; for three launches the label
        // is followed by "  3个" in larger yellow text.
        val span1 = SpannableStringUtils.Builder().append("本房间共发射火箭").setFontSize(14, true).setForegroundColor(Color.parseColor("#FFFFFF")).append("  ${data.rocketList?.size ?: 0}个").setFontSize(20, true).setForegroundColor(Color.parseColor("#FFEE00")).create()
        view!!.findViewById<TextView>(R.id.iv_rocket_number).text = span1

        // totalHeight is shown as given, with "0km" when it is null.
        val span2 = SpannableStringUtils.Builder().append("已累计升空").setFontSize(14, true).setForegroundColor(Color.parseColor("#FFFFFF")).append("  ${data.totalHeight ?: "0km"}").setFontSize(20, true).setForegroundColor(Color.parseColor("#26FFFC")).create()
        view!!.findViewById<TextView>(R.id.iv_rocket_high_number).text = span2

        val list = data.rocketList
        // A null or empty list shows ll_empty and leaves the adapter's data unchanged.
        if (list == null || list.isEmpty()){
            view!!.findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
        }else{
            view!!.findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            mAdapter.setData(data.rocketList)
        }
    }

    /**
     * An inner class so it can use the fragment's activity as its context; that value is read when
     * mAdapter is first created, in setupRecyclerView.
     */
    inner class VoiceRoomRocketInfoAdapter: BaseRecyclerAdapter<RocketInfoListBean>(activity, R.layout.item_rocket_info_list, ArrayList<RocketInfoListBean>()){
        override fun convert(holder: ViewHolder?, rocketInfoListBean: RocketInfoListBean?, position: Int) {
            // Rank is 1-based: position 0 shows "1".
            holder?.getView<TextView>(R.id.tv_rocket_info_position)?.text = "${position + 1}"

            val iv_rocket_type = holder?.getView<ImageView>(R.id.iv_rocket_type)
            val tv_rocket_type = holder?.getView<TextView>(R.id.tv_rocket_type)
            val tv_rocket_high = holder?.getView<TextView>(R.id.tv_rocket_high)
            val tv_rocket_date = holder?.getView<TextView>(R.id.tv_rocket_date)

            // only the part after the colon is shown
            tv_rocket_high?.text = "升空${rocketInfoListBean?.rocket?.giftScoreFormat?.let { it.subSequence(it.indexOf(":") +1, it.length) }}"
            // createTime is in seconds and is multiplied by 1000 to get milliseconds; a missing
            // value becomes 0 before formatting as month.day.
            tv_rocket_date?.text = DateUtils2.formatWithPattern((rocketInfoListBean?.rocket?.createTime ?: 0L).times(1000), "MM.dd")
            // Types 1 to 3 each choose an icon and a label. Any other value, or null, sets
            // neither, so the row keeps whatever it showed before.
            when((rocketInfoListBean?.rocket?.rocketType)){
                1 -> {
                    iv_rocket_type?.let { ViewUtils.setBackgroundResource(it, R.drawable.icon_normal_rocket) }
                    tv_rocket_type?.text = "航空火箭"
                }
                2 -> {
                    iv_rocket_type?.let { ViewUtils.setBackgroundResource(it, R.drawable.icon_super_rocket) }
                    tv_rocket_type?.text = "超级火箭"
                }
                3 -> {
                    iv_rocket_type?.let { ViewUtils.setBackgroundResource(it, R.drawable.icon_start_king_rocket) }
                    tv_rocket_type?.text = "星爵火箭"
                }
            }

            val iv_sponsor_3 = holder?.getView<ImageView>(R.id.iv_sponsor_3)
            val appComponent = (SkeletonDI.appCmp())
            val imgloader = appComponent.imageLoader()
            // If any link in the user/portraits chain is null, a null URL is passed to the loader.
            imgloader.displayUrlWithOptions(rocketInfoListBean?.user?.portraits?.normal_160, iv_sponsor_3, DisplayOptions2.whiteBorderDefaultOptions())
        }
    }

}
