/*
 * Lets the user pick a frame of a local video as its cover, put one text sticker on it, and return
 * the saved cover file to the caller. VideoCoverExtractor does the work and answers through the
 * CoverEditView callbacks. After onCreate, showCovers fills the thumbnail strip and showStickers
 * fills the tool row. Dragging choiceCoverView calls onScroll, which asks for the frame at that
 * time, and showCover displays it. A tool tap replaces the single stickerView. Confirming calls
 * saveCover, and showVideo then hands back "cover_path".
 */
package com.privetix.medialibrary.video.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.privetix.base.view.BaseActivity
import com.privetix.medialibrary.R
import com.privetix.medialibrary.sticker.TextStickerView
import com.privetix.medialibrary.sticker.entity.BgTextStickerEntity
import com.privetix.medialibrary.sticker.entity.ImgTextStickerEntity
import com.privetix.medialibrary.sticker.entity.StickerEntity
import com.privetix.medialibrary.sticker.entity.TextStickerEntity
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia
import com.privetix.ui.view.ChoiceCoverView
import java.io.File
import kotlinx.android.synthetic.main.activity_cover_edit.*
import me.drakeet.multitype.MultiTypeAdapter
import unnamed.CoverAdapter
import unnamed.VideoCoverExtractor
import unnamed.CoverEditView
import unnamed.DensityUtils
import unnamed.InputLengthFilter
import unnamed.SkeletonDI
import unnamed.SpaceItemDecoration3
import unnamed.StickerAdapter
import unnamed.VideoSizeUtils

class CoverEditActivity : BaseActivity(), ChoiceCoverView.OnScrollBorderListener, CoverEditView {

    //媒体资源
    private val localMedia: LocalMedia by lazy {
        // If the intent carries no "mediaInfo" extra, this cast to the non-null LocalMedia throws
        // on first access.
        intent.getParcelableExtra<Parcelable>("mediaInfo") as LocalMedia
    }

    //文字贴纸
    private var stickerView: TextStickerView? = null
    //封面
    private val videoCoverAdapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }
    //工具集合
    private val toolsAdapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }
    //视频封面提取
    private val presenter: VideoCoverExtractor by lazy { VideoCoverExtractor() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_cover_edit)
        // The view is attached before loadCover, because the results of loadCover come back
        // through this activity's CoverEditView methods.
        presenter.attachView(presenterManager, this)
        initViews()
        loadCover()
    }

    override fun isShowActionBar() = false

    /*初始化View*/
    private fun initViews() {
        iv_close.setOnClickListener { finish() }
        iv_yes.setOnClickListener { captureCover() }
        fl_container.setOnClickListener { stickerView?.hideControls() }
        //init封面
        video_recyclerView.layoutManager = GridLayoutManager(this, 9)
        video_recyclerView.adapter = videoCoverAdapter
        videoCoverAdapter.register(Bitmap::class.java, CoverAdapter())
        //初始化贴纸工具集
        tools_recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        tools_recyclerView.adapter = toolsAdapter
        tools_recyclerView.addItemDecoration(SpaceItemDecoration3(DensityUtils.dp2px(this, 20f), 0))
        toolsAdapter.register(StickerEntity::class.java, StickerAdapter { addSticker(it) })
        adjustCoverSize()
        //裁剪框View
        choiceCoverView.setStrokeWidth(DensityUtils.dp2px(this, 2f))
        choiceCoverView.setRectWidth(choiceWidth)
        choiceCoverView.setOnScrollBorderListener(this)
    }

    /*保存封面*/
    private fun captureCover() {
        // Controls are hidden first because the sticker view itself is passed to saveCover.
        stickerView?.hideControls()
        presenter.saveCover(localMedia, iv_cover, stickerView)
    }

    /*调整封面ImageView的大小*/
    private fun adjustCoverSize() {
        val arr = VideoSizeUtils.getVideoSize(localMedia.path)
        val width = arr[0].toFloat()
        val height = arr[1].toFloat()
        val layoutHeight: Int
        // Only a wider-than-tall video gets a fitted height; a square or tall video takes the else
        // branch. For example, a 1920x1080 video on a 1080px-wide screen gives 1080 * 0.5625 =
        // 607px.
        if (width > height) {
            layoutHeight = (DensityUtils.getScreenWidth(this) * (height / width)).toInt()
            iv_span.visibility = View.GONE
        } else {
            //视频封面为长视频
            iv_span.visibility = View.VISIBLE
            layoutHeight = ViewGroup.LayoutParams.MATCH_PARENT
        }
        //调整封面ImageView的高度
        val layoutParams = iv_cover.layoutParams.apply { this.width = ViewGroup.LayoutParams.MATCH_PARENT }
        layoutParams.height = layoutHeight
        iv_cover.layoutParams = layoutParams

    }

    /*加载封面*/
    private fun loadCover() {
        pb_loading.visibility = View.VISIBLE
        // The thumbnail width passed here is choiceWidth, and the height is 50dp.
        presenter.loadCovers(localMedia, choiceWidth, DensityUtils.dp2px(this, 50f))
        presenter.showTools()
    }

    /*裁剪View滑动监听*/
    override fun onScroll(viewX: Float, width: Float) {
        // The frame can travel the view width minus one of its nine cells, so viewX becomes a 0..1
        // fraction. For example, with a width of 900, the track is 800, and viewX 400 gives 0.5.
        var realX = viewX / (choiceCoverView.width - choiceCoverView.width / 9)
        val time = localMedia.duration
        // Clamping keeps overscroll inside the video. A fraction of 0.5 with a duration of 10000
        // asks for time 5000, in duration's unit.
        if (realX < 0) realX = 0f else if (realX > 1) realX = 1f
        presenter.pushCoverFrame((realX * time).toLong(), iv_cover.width, iv_cover.height)
    }

    override fun onScrollEnd() {}

    override fun showCovers(data: List<Bitmap>) {
        pb_loading.visibility = View.GONE
        video_recyclerView.visibility = View.VISIBLE
        choiceCoverView.visibility = View.VISIBLE
        videoCoverAdapter.items = data
        videoCoverAdapter.notifyDataSetChanged()
        //设置封面(默认第一张)
        presenter.pushCoverFrame(0, iv_cover.width, iv_cover.height)
    }

    override fun showLoading() {
        SkeletonDI.appCmp().toast().show("保存失败")
    }

    override fun hideLoading() {
        finish()
        // This runs after finish(), so the toast appears as the screen closes.
        SkeletonDI.appCmp().toast().show("视频异常，无法从视频中截取封面")
    }

    /**
     * msg is passed to the image loader as the source for iv_cover, and the strip and frame are
     * hidden.
     */
    override fun showMessage(msg: String?) {
        pb_loading.visibility = View.GONE
        video_recyclerView.visibility = View.GONE
        choiceCoverView.visibility = View.GONE
        SkeletonDI.appCmp().imageLoader().load(msg, iv_cover)
    }

    override fun showStickers(data: List<TextStickerEntity>) {
        toolsAdapter.items = data
        toolsAdapter.notifyDataSetChanged()
    }

    override fun showCover(bitmap: Bitmap?) {
        // A null bitmap leaves the current cover unchanged.
        if (null != bitmap) iv_cover.setImageBitmap(bitmap)
    }

    /*设置文字贴纸*/
    private fun addSticker(entity: StickerEntity) {
        //获取上一个贴纸的文字
        var content: String? = null
        // The previous sticker's text is kept so that switching styles carries it over to the new
        // sticker.
        stickerView?.let {
            content = it.getContent()
        }
        //创建新的贴纸
        when (entity) {
            is ImgTextStickerEntity -> {
                stickerView = TextStickerView(this).apply {
                    setBgRes(entity.imgRes)
                    setTextPadding(entity.padding)
                    setTextColor(entity.textColor)
                    canMove = true
                    canZoom = true
                    canRotate = true
                    setMinTextSize(entity.minTextSize)
                    setMaxTextSize(entity.maxTextSize)
                }
            }
            is BgTextStickerEntity -> {
                stickerView = TextStickerView(this).apply {
                    setBgColor(entity.bgColor)
                    setTextPadding(entity.padding)
                    setTextColor(entity.textColor)
                    canMove = true
                    canZoom = false
                    canRotate = false
                    setMinTextSize(entity.minTextSize)
                    setMaxTextSize(entity.maxTextSize)
                }
            }
            is TextStickerEntity -> {
                stickerView = TextStickerView(this).apply {
                    setBgColor(Color.TRANSPARENT)
                    setTextPadding(entity.padding)
                    setTextColor(entity.textColor)
                    canMove = true
                    canZoom = false
                    canRotate = false
                    setMinTextSize(entity.minTextSize)
                    setMaxTextSize(entity.maxTextSize)
                }
            }
            else -> stickerView = TextStickerView(this).apply {
                setTextPadding(entity.padding)
                canMove = entity.isCanMove
                canZoom = entity.isCanZoom
                canRotate = entity.isCanRotate
            }
        }

        //文字贴纸限制输入文字字数
        stickerView?.getEditText()?.filters = arrayOf<InputFilter>(InputLengthFilter(40))
        //添加内容
        stickerView?.setContent(content ?: "")
        // The listener reads the stickerView property when it runs. It clears the field at once,
        // so the next addSticker starts with empty text.
        stickerView?.deleteListener = {
            stickerView?.hideControls()
            fl_sticker.postDelayed({
                // The removal is delayed by 200ms and skipped if the activity is already
                // finishing.
                if (isFinishing) return@postDelayed
                fl_sticker.removeAllViews()
            }, 200)
            stickerView = null
        }
        //贴纸居中
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        //删除现有贴纸
        fl_sticker.removeAllViews()
        //添加贴纸
        fl_sticker.addView(stickerView, params)
    }

    override fun showVideo(cutFile: File) {
        val data = Intent()
        data.putExtra("cover_path", cutFile.absolutePath)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * Integer math for one cell, halved. For example, a 1080px screen with 16dp = 48px gives (1080
     * - 96) / 9 = 109, then / 2 = 54. The value is lazy so the screen width is read only after the
     * context exists.
     */
    private val choiceWidth: Int by lazy { (DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 16f) * 2) / 9 / 2 }

    fun isInterceptDispatchEvent() = false

}
