/*
 * Builds and publishes one post of a single kind, held in blogType: text only, voice, pictures or
 * video, each with text typed into et_content. The emoticon keyboard's buttons and activity
 * results move the screen between kinds through switchBlogType. That method shows one media area,
 * hides the others and deletes or blanks their media. Topics, links and @mentions live in the text
 * as ColorSpan runs; the text watcher keeps publishEntity, htmlList and userMap in step with them,
 * and replaceSpansWithText turns link and mention runs into anchor markup when the publish action
 * passes everything to PublishPresenter. Text-only posts are saved as a JSON draft in onPause and
 * restored at start, and presenter callbacks such as showUploadSuccess close the screen.
 */
package com.privetix.medialibrary.picture.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.privetix.aipaikeyboard.emotion.widget.FuncLayout
import com.privetix.base.view.BaseActivity
import com.privetix.medialibrary.R
import com.privetix.medialibrary.at.view.ChooseAtPersonActivity
import unnamed.PublishPresenter
import com.privetix.medialibrary.video.entity.VideoTypeEntity
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity
import com.privetix.skeleton.modules.dynamic.entity.HunterServiceEntity
import com.privetix.skeleton.modules.dynamic.entity.TopicEntity
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia
import com.privetix.skeleton.modules.medialibrary.entity.PublishEntity
import com.privetix.ui.keyboard.PublishEditText
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.pictruehelper.PictureConfigBuilderImp
import com.luck.picture.lib.pictruehelper.PictureSelectorBuilderHelper
import com.luck.picture.lib.pictruehelper.PictureSelectorHelper
import com.luck.picture.lib.tools.AttrsUtils
import com.yalantis.ucrop.UCrop
import com.renbelia.android.core.job.func.FuncTrace

import java.io.File

import kotlinx.android.synthetic.main.activity_dynamic_publish.*

import unnamed.AudioClickListener
import unnamed.AudioPlayer
import unnamed.CenteredImageSpan
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.DateTimeUtils
import unnamed.DensityUtils
import unnamed.AppDialogManager
import unnamed.DisplayOptions2
import unnamed.EventBusHelper
import unnamed.EventReporter
import unnamed.IntPair
import unnamed.AudioDurationUtils
import unnamed.NumberFormatter
import unnamed.PublishImageAdapter
import unnamed.SkeletonDI
import unnamed.SoftKeyboardUtils
import unnamed.TextListener
import unnamed.TextViewUtils
import unnamed.ThreadUtils
import unnamed.ToastUtils3
import unnamed.UploadImgDialog
import unnamed.VideoSizeUtils
import unnamed.VideoTypeView

class DynamicPublishActivity : BaseActivity(), VideoTypeView {
    /**
     * Created on first use of mPresenter and attached with this activity as its view, so the
     * presenter's view callbacks reach this screen.
     */
    private val presenterLazy = lazy {
        PublishPresenter().also {
            it.attachView(getPresenterManager(), this)
        }
    }

    private var picAdapter: PublishImageAdapter? = null
    /**
     * The video returned under request 206. It is set to null whenever the video views are hidden,
     * and it must be non-null before a video post can be published.
     */
    private var videoMedia: LocalMedia? = null
    /**
     * Cover image received in showUploadProgress. Its path goes with the video post, or an empty
     * string is sent if no cover has arrived.
     */
    private var coverFile: File? = null
    private var tempFilePath: String? = null
    private var loadingDialog: AppDialogManager? = null
    /**
     * Path of the voice clip. It is blanked when the voice views are hidden or the clip is
     * deleted, and only a non-empty value lets a voice post publish.
     */
    private var audioPath: String? = null
    private var audioPlayer: AudioPlayer? = null
    /**
     * Cover for the voice post, taken from the intent or from the cutPath of a picture returned
     * under request 188.
     */
    private var audioCoverUrl: String? = null
    /**
     * True once a link run has been inserted. The link key (keyboard type 5) does nothing until
     * the text watcher finds the link run gone and resets this flag.
     */
    private var htmlSelect = false

    /**
     * Carries the topic, its tag text and position, the chosen service and the draft content. The
     * whole object is replaced when a saved draft is restored.
     */
    private var publishEntity: PublishEntity = PublishEntity()
    private var firstLoad = true
    /**
     * Recomputed by updatePublishButton. While it is false, the publish action only shows a toast.
     */
    private var canPublish = false
    /**
     * Pending paste state. onPaste stores the pasted topic text here and sets insertTopic, index
     * holds the change start seen by beforeTextChanged, and the next afterTextChanged uses and
     * clears them.
     */
    private var topicStr = ""
    private var index = 0
    private var insertTopic = false
    /**
     * Display-length limits, measured by the text helper, used when cutting the service name and
     * the topic title.
     */
    private val serviceMaxLength = 16
    private val tipMaxLength = 12
    /**
     * Request codes for the topic picker, the service picker and the person picker, matched in
     * onActivityResult.
     */
    private val TOPIC_REQ = 20001
    private val SERVICE_REQ = 20002
    private val USER_REQ = 20003
    /**
     * Backs selectList. The list is created on first access and then shared with the picture
     * adapter and the picture picker.
     */
    private val selectedMediaLazy = lazy { mutableListOf<LocalMedia>() }
    private val audioPathExtraKey = "audio_path"
    /**
     * 发布内容的Type 0：文字，1：语音，2：图片，3：视频
     */
    private var blogType = 0

    /**
     * Maps a mentioned user's bid to the anchor markup that replaces that user's run at publish
     * time. Its keys also form the comma-separated user list.
     */
    private var userMap: MutableMap<String, String> = mutableMapOf()
    /**
     * Anchor markup of inserted links. replaceSpansWithText only uses the first entry, and the
     * watcher empties the list once no link run is left.
     */
    private var htmlList: MutableList<String> = mutableListOf()
    /**
     * Set in showUploadSuccess, so the onPause that follows clears the saved text draft instead of
     * storing it again.
     */
    private var published = false

    private val selectList: MutableList<LocalMedia> by selectedMediaLazy

    private val mPresenter: PublishPresenter by presenterLazy

    companion object {
        /**
         * Maximum text length given to the keyboard. The other constants are blogType values, with
         * 0 meaning text only.
         */
        private const val TEXT_MAX_LENGTH = 500
        private const val BLOG_TYPE_VOICE = 1
        private const val BLOG_TYPE_PICTURE = 2
        private const val BLOG_TYPE_VIDEO = 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_publish)
        // Pictures passed in by the caller fill selectList before initListeners builds the picture
        // grid from it.
        intent.getParcelableArrayListExtra<LocalMedia>("intent_key_select_picture")?.let {
            selectList.addAll(it)
        }
        // The starting kind. initListeners ends with switchBlogType(blogType, true), so 3 opens
        // the video picker at once and 0 restores the text draft.
        blogType = intent.getIntExtra("intent_key_blog_type", 0)
        initListeners()
        initKeyboard()
        // Cleared only after initListeners has restored the draft. While the draft text is set,
        // the restored topic has no span yet.
        // While this flag is true, the watcher therefore does not drop the restored topic.
        firstLoad = false
        // A topic passed in is applied last, after the draft. Its tag goes into the restored text,
        // and removeTopicSpan first drops any restored topic tag.
        intent.getParcelableExtra<TopicEntity>("intent_key_publish_topic")?.also { applyTopic(it) }
    }

    override fun initActionBarView() {
        super.initActionBarView()
        val color = ContextCompat.getColorStateList(this, R.color.selector_video_publish_tv_send_color)
        // The back arrow reports the click and then goes through the same discard check as the
        // hardware back key.
        actionBarView.setTitle("发游记").setLeftOnClickListener {
                EventReporter.reportPublishImageEditClick("返回按钮")
                confirmDiscard()
            }.setRightText("发布").setRightTextColor(color).setRightOnClickListener {
            if (!canPublish) {
                SkeletonDI.appCmp().toastManager.show(getString(R.string.ml_publish_mood_tip))
            } else {
                // Joins the keys of userMap with commas. For example, bids 12 and 34 give "12,34,"
                // and the cut leaves "12,34"; with no mentions the string "0" is sent.
                var usersStr = ""
                userMap.forEach {
                    usersStr += it.key + ","
                }
                if (usersStr.isNotEmpty()) {
                    val end = usersStr.length - 1
                    usersStr = usersStr.substring(0, end)
                } else {
                    usersStr = "0"
                }
                // Each kind sends the text with link and mention runs replaced by markup. Voice
                // also sends the clip length in seconds and the cover; video sends a fixed video
                // type entity and the cover path.
                when (blogType) {
                    0 ->
                        mPresenter.publishText(it, replaceSpansWithText(et_content.text), publishEntity, usersStr)

                    BLOG_TYPE_VOICE ->
                        mPresenter.publishAudio(it,
                            replaceSpansWithText(et_content.text),
                            audioPath ?: "",
                            audio_state_view.voiceEntity.totalTime.toString(),
                            audioCoverUrl,
                            publishEntity, usersStr)

                    BLOG_TYPE_PICTURE ->
                        mPresenter.publishImages(it, replaceSpansWithText(et_content.text), selectList, publishEntity, usersStr)

                    // Nothing is sent while no video is held or the text view is missing.
                    BLOG_TYPE_VIDEO ->
                        videoMedia?.let { video ->
                            et_content?.let { content ->
                                mPresenter.publishPicture(replaceSpansWithText(content.text),
                                    coverFile?.absolutePath ?: "", video,
                                    VideoTypeEntity("其他", "0", "10596"), publishEntity, usersStr)
                            }
                        }
                }
            }
        }
        // The publish text starts grey. updatePublishButton switches it between grey and dark as
        // its checks change.
        actionBarView.setRightVisible(true)
        actionBarView.setRightTextColor(Color.parseColor("#aaaaaa"))
    }

    private fun initListeners() {
        v_close_keyboard?.setOnClickListener { publish_keyboard?.resetKeyBoardState() }
        // The related-service row shows only when isShowProfess is on, the hunter info is not
        // marked isHostHunter and the account is a hunter. Otherwise it is INVISIBLE, which keeps
        // its space in the layout.
        if (SkeletonDI.appCmp().renviLinSwitchManager.isShowProfess() && SkeletonDI.appCmp().accountManager.hunterInfo?.isHostHunter != true) {
            if (SkeletonDI.appCmp().accountManager.isHunter()) {
                view_line2?.visibility = View.VISIBLE
                fl_related_service?.visibility = View.VISIBLE
            } else {
                view_line2?.visibility = View.INVISIBLE
                fl_related_service?.visibility = View.INVISIBLE
            }
        } else {
            view_line2?.visibility = View.INVISIBLE
            fl_related_service?.visibility = View.INVISIBLE
        }
        // Keyboard types: 1 picks a video, 2 records voice, 0 picks pictures, 4 picks a person to
        // mention and 5 adds a link. Media keys work only from text or from the same kind;
        // otherwise a toast names both kinds.
        publish_keyboard?.setKeyboardListener { view, keyBoardType ->
            when (keyBoardType) {
                1 -> {
                    if (blogType == 0 || blogType == BLOG_TYPE_VIDEO) {
                        // Request 206. If it is cancelled while no video is held, onActivityResult
                        // turns the screen back to text.
                        PictureSelectorHelper.startPublishVideoSelectActivity(this@DynamicPublishActivity, 206)
                    } else {
                        showTypeError("不能同时发布" + getMediaTypeName(blogType) + "跟" + getMediaTypeName(BLOG_TYPE_VIDEO))
                    }
                }
                2 -> {
                    if (blogType == 0 || blogType == BLOG_TYPE_VOICE) {
                        EventReporter.reportPublishVoiceEditClick("添加语音按钮")
                        SkeletonDI.appCmp().mediaModule.startAudioActivity(this@DynamicPublishActivity, 2)
                    } else {
                        showTypeError("不能同时发布" + getMediaTypeName(blogType) + "跟" + getMediaTypeName(BLOG_TYPE_VOICE))
                    }
                }
                0 -> {
                    if (blogType == 0 || blogType == BLOG_TYPE_PICTURE) {
                        EventReporter.reportPublishImageEditClick("添加图片按钮")
                        // The picker opens with the current selectList, and its result under 202
                        // replaces the whole list.
                        val selectBuilder = PictureConfigBuilderImp()
                        selectBuilder.setGifSelect(true)
                        selectBuilder.setSelectMode(2)
                        selectBuilder.setSelectMedia(selectList)
                        PictureSelectorHelper.startPictureActivityForResult(this@DynamicPublishActivity, selectBuilder, 202)
                    } else {
                        showTypeError("不能同时发布" + getMediaTypeName(blogType) + "跟" + getMediaTypeName(BLOG_TYPE_PICTURE))
                    }
                }
                4 -> { //@
                    val atPerson = Intent(this@DynamicPublishActivity, ChooseAtPersonActivity::class.java)
                    // The chosen user comes back under USER_REQ and is inserted as a mention run.
                    startActivityForResult(atPerson, USER_REQ)
                    overridePendingTransition(R.anim.activity_open, 0)
                }
                5 -> { //网址
                    // Only one link is allowed at a time.
                    if (!htmlSelect) {
                        SkeletonDI.appCmp().dialogManagerHolder.dialogManager.showAddHtmlDialog(supportFragmentManager, object : TextListener {
                            override fun onTextPair(name: String, url: String) {
                                htmlSelect = true
                                publish_keyboard?.setHtmlSelect(htmlSelect)
                                // Builds "  name ". The type 2 ColorSpan covers the whole run so
                                // the watcher and replaceSpansWithText can find it, and the image
                                // span draws the link icon over the second character.
                                val tag = SpannableStringBuilder("  $name ")
                                tag.setSpan(ColorSpan(this@DynamicPublishActivity, Color.parseColor("#4A90E2"), 2, name), 0, tag.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                tag.setSpan(CenteredImageSpan(this@DynamicPublishActivity, R.drawable.icon_publish_html), 1, 2, 0)
                                // The markup is kept apart from the visible text, and the run is
                                // swapped for htmlList[0] when publishing.
                                htmlList.add("<a href = \"$url\">$name</a> ")
                                et_content?.text?.insert(et_content?.selectionStart ?: 0, tag)
                                // Refocuses the text and raises the keyboard after 100 ms, unless
                                // the screen is finishing by then.
                                et_content?.postDelayed({
                                    if (!isFinishing) et_content?.also {
                                        SoftKeyboardUtils.focusAndShowKeyboard(it)
                                    }
                                }, 100)
                            }

                            // A bare URL goes in as plain text with no span, so it does not count
                            // as the one link and leaves htmlSelect false.
                            override fun onText(url: String) {
                                htmlSelect = false
                                et_content?.text?.insert(et_content?.selectionStart ?: 0, url)
                                et_content?.postDelayed({
                                    if (!isFinishing) et_content?.also {
                                        SoftKeyboardUtils.focusAndShowKeyboard(it)
                                    }
                                }, 100)
                            }
                        })
                    }
                }
            }
        }

        // Stops the parent from intercepting touches on the text field. Returning false still lets
        // the text view handle the event.
        et_content?.setOnTouchListener { v, _ ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        }

        et_content?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Paste branch: rebuilds the text from the part before index, the pasted topic
                // text as plain characters and the part after it, then puts the cursor after the
                // topic. With index 3 and topicStr "#ab#", end is 7 and text from 7 on is kept.
                // The flag is cleared first because setText calls this watcher again, and that
                // nested call must take the else branch.
                if (insertTopic) {
                    insertTopic = false
                    val editable = et_content?.text
                    val end = index + topicStr.length
                    val ss1 = editable?.subSequence(0, index)
                    val ss2 = editable?.subSequence(end, editable.length)
                    val ssb = SpannableStringBuilder(ss1)
                    ssb.append(topicStr).append(ss2)
                    et_content?.setText(ssb)
                    et_content?.setSelection(end)
                    topicStr = ""
                } else {
                    val content = et_content?.text
                    val topicSpans = content?.getSpans(0, content.length, ColorSpan::class.java)
                    var topicPos = -1
                    var htmlPos = -1

                    // 记录话题和网址所在 span 的下标
                    if (topicSpans != null)
                        // When several runs share a type, the last one found is the one checked.
                        for (i in topicSpans.indices) {
                            when (topicSpans[i].spanType) {
                                1 -> topicPos = i
                                2 -> htmlPos = i
                            }
                        }

                    // Length of the topic run. It is 0 when no topic run exists, so a missing run
                    // and an emptied run both count as a deleted topic.
                    val spanLen = if (content != null && topicSpans != null && topicPos >= 0)
                        content.getSpanEnd(topicSpans[topicPos]) - content.getSpanStart(topicSpans[topicPos]) else 0

                    //删除话题完毕
                    if ((topicSpans == null || topicSpans.isEmpty() || spanLen == 0) && publishEntity.topicEntity != null && !firstLoad) clearTopic()

                    // Both indexes default to -1. If no link span is left, or its range is empty,
                    // link selection is reset and htmlList cleared, so a new link may be added.
                    val htmlLen = if (content != null && topicSpans != null && htmlPos >= 0)
                        content.getSpanEnd(topicSpans[htmlPos]) - content.getSpanStart(topicSpans[htmlPos]) else 0
                    if (topicSpans == null || topicSpans.isEmpty() || htmlLen == 0) {
                        htmlSelect = false
                        publish_keyboard?.setHtmlSelect(htmlSelect)
                        htmlList.clear()
                    }
                    // Emptying the text forgets all mentions, so the user list goes back to "0".
                    if (s.toString().isEmpty()) userMap.clear()
                }
                // Runs after every change, in both branches.
                updatePublishButton()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Keeps the start of the coming change so the paste branch knows where the pasted
                // text begins.
                index = start
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        et_content?.setmPasteListener(object : PublishEditText.OnPasteListener {
            override fun onPaste(pasteTopic: String) {
                insertTopic = true
                topicStr = pasteTopic
            }
        })

        tv_topic?.setOnClickListener {
            // 打开话题选择界面
            startActivityForResult(SkeletonDI.appCmp().mediaModule.createTopicSelectIntent(this@DynamicPublishActivity), TOPIC_REQ)
        }

        // The chosen service comes back under SERVICE_REQ.
        fl_related_service?.setOnClickListener {
            startActivityForResult(SkeletonDI.appCmp().mediaModule.createServiceSelectIntent(this@DynamicPublishActivity), SERVICE_REQ)
        }
        // The dialog factory object is also the loading dialog used by showUploading and
        // showTypeLoading.
        loadingDialog = SkeletonDI.appCmp().dialogFactory
        initTopicHint()
        initPictureRecycler()
        initAudioViews()
        initVideoControls()
        // Runs last, once every view has its listeners, with firstSelected true: text restores the
        // draft and video opens the picker.
        switchBlogType(blogType, true)
    }

    private fun initTopicHint() {
        val lastHintTime = SkeletonDI.appCmp().preferences.get("sp_key_topic_hint", 0L)
        // The hint text is read from avatarUrl of renviLinSwitchManager, and nothing is shown when
        // it is empty.
        val hint = SkeletonDI.appCmp().renviLinSwitchManager.avatarUrl
        // 每天只提示一次
        if (lastHintTime != 0L && DateTimeUtils.isToday(lastHintTime)) return
        if (!TextUtils.isEmpty(hint)) {
            // The timestamp is stored only when a hint is shown, so a day with empty hint text
            // does not use up that day's showing.
            SkeletonDI.appCmp().preferences.put("sp_key_topic_hint", System.currentTimeMillis())
            tv_topic_hint?.visibility = View.VISIBLE
            tv_topic_hint?.text = hint
        }
    }

    private fun initKeyboard() {
        // The keyboard is bound to et_content and capped at TEXT_MAX_LENGTH, and a tap on blank
        // space does not close it.
        publish_keyboard?.setEditText(et_content)
        publish_keyboard?.setTextMaxNumber(TEXT_MAX_LENGTH)
        publish_keyboard?.setIsClickBlankClose(false)
        publish_keyboard?.setAdapter(TextViewUtils.createEmoticonAdapter(TextViewUtils.createEmoticonClickListener(et_content)))
        publish_keyboard?.initEmoticonsView()
        publish_keyboard?.addOnFuncKeyBoardListener(object : FuncLayout.OnFuncKeyBoardListener {
            // Opening a function panel shows the keyboard and the v_close_keyboard overlay.
            // onKeyDown checks the overlay's visibility to choose between closing the panel and
            // leaving.
            override fun onFuncPop(width: Int) {
                publish_keyboard?.visibility = View.VISIBLE
                v_close_keyboard?.visibility = View.VISIBLE
            }

            override fun onFuncClose() {
                v_close_keyboard?.visibility = View.GONE
            }
        })
        et_content?.also {
            TextViewUtils.initEmoticonsEditText(it)
            // Raises the keyboard after 100 ms, unless the screen is finishing by then.
            it.postDelayed({ if (!isFinishing) SoftKeyboardUtils.focusAndShowKeyboard(it) }, 100)
        }
    }

    /**
     * Names a blogType for the error toasts. Text only, and any other value, maps to an empty
     * string.
     */
    private fun getMediaTypeName(type: Int): String =
        when(type) {
            BLOG_TYPE_PICTURE -> "图片"
            BLOG_TYPE_VOICE -> "语音"
            BLOG_TYPE_VIDEO -> "视频"
            else -> ""
        }

    private fun initPictureRecycler() {
        // Three-column grid over selectList, limited to 9 pictures.
        rv_pic?.layoutManager = GridLayoutManager(this, 3)
        picAdapter = PublishImageAdapter(this, object : PublishImageAdapter.ImageActionListener {
            override fun onAddClick() {
                EventReporter.reportPublishImageEditClick("添加图片按钮")
                val selectBuilder = PictureConfigBuilderImp()
                selectBuilder.setGifSelect(true)
                selectBuilder.setSelectMode(2)
                selectBuilder.setSelectMedia(selectList)
                PictureSelectorHelper.startPictureActivityForResult(this@DynamicPublishActivity, selectBuilder, 202)
            }

            override fun onImageDelete(localMedia: LocalMedia) {
                EventReporter.reportPublishImageEditClick("删除图片按钮")
                // Deletes only the compressed copy of the removed picture from disk.
                deleteCompressedFile(localMedia)
            }

            override fun onImagesEmpty() {
                // Removing the last picture turns the post back into text.
                switchBlogType(0)
            }
        })
        picAdapter?.setImages(selectList)
        picAdapter?.setMaxSelectNum(9)
        rv_pic?.adapter = picAdapter
        rv_pic?.isNestedScrollingEnabled = false
        picAdapter?.setOnItemClickListener(object : PublishImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                // Only items for which pictureToVideo returns 1 open the external preview,
                // starting at the tapped position.
                if (selectList.size > 0) {
                    EventReporter.reportPublishImageEditClick("图片")
                    val pictureType = selectList[position].pictureType
                    when (PictureMimeType.pictureToVideo(pictureType)) {
                        1 -> PictureSelector.create(this@DynamicPublishActivity).externalPicturePreview(position, selectList)
                    }
                }
            }
        })
    }

    private fun initVideoControls() {
        iv_delete?.setOnClickListener {
            // On confirm, the video and its thumbnail are cleared and the screen returns to text.
            // switchBlogType(0) also deletes the temp file through setVideoViewsVisible.
            val builder = ConfirmDialogBuilder().setContent("确认删除视频？").setLeftText("删除").setRightText("取消")
            SkeletonDI.appCmp().dialogFactory.showConfirmDialog(this, builder).setLeftClickListener({
                videoMedia = null
                setVideoViewsVisible(false)
                SkeletonDI.appCmp().imageLoader.clear(iv_video)
                switchBlogType(0)
            })
        }
        // The change-cover button opens the cover chooser, and the play button hands videoMedia to
        // the media module.
        tv_change_cover?.setOnClickListener { showCoverChooser() }
        iv_start_video?.setOnClickListener {
            SkeletonDI.appCmp().mediaModule.playVideo(this, videoMedia)
        }
    }

    private fun showCoverChooser() {
        val mCoverList = ArrayList<String>()
        mCoverList.add("从视频中截取")
        mCoverList.add("从手机相册选择")
        mCoverList.add("取消")
        UploadImgDialog.newInstance(object : UploadImgDialog.OnItemPickListener {
            override fun onItemPicked(picNumber: Int) {
                // Index 0 edits a cover from the video. Index 1 picks one picture under request
                // 208, which then goes to cover editing. The third entry has no branch here.
                when (picNumber) {
                    0 -> {
                        SkeletonDI.appCmp().mediaModule.startCoverEdit(this@DynamicPublishActivity, videoMedia)
                    }
                    1 -> {
                        val selectBuilder = PictureSelectorBuilderHelper.getSinglePicSelectBuilder(false, true)
                        PictureSelectorHelper.startPictureActivityForResult(this@DynamicPublishActivity, selectBuilder, 208)
                    }
                }
            }
        }, mCoverList).show(supportFragmentManager, "selectorCover")
    }

    /**
     * Used after setup. firstSelected is false, so text does not reload the draft and video shows
     * its views instead of opening the picker.
     */
    private fun switchBlogType(type: Int) {
        switchBlogType(type, false)
    }

    /**
     * Sets the kind, tells the keyboard and shows one media area. Hiding an area has side effects:
     * the video views delete the temp file and null videoMedia, the grid deletes compressed
     * pictures, and the voice views blank audioPath, so switching kinds drops the other kind's
     * media. The publish state is rechecked at the end.
     */
    private fun switchBlogType(type: Int, firstSelected: Boolean) {
        this.blogType = type
        publish_keyboard?.setBlogType(blogType)
        when (blogType) {
            0 -> {
                setVideoViewsVisible(false)
                setAudioViewsVisible(false)
                setRecyclerVisible(false)
                if (firstSelected) initVoiceEntity()
            }
            BLOG_TYPE_PICTURE -> {
                setVideoViewsVisible(false)
                setAudioViewsVisible(false)
                setRecyclerVisible(true)
            }
            BLOG_TYPE_VOICE -> {
                setVideoViewsVisible(false)
                setRecyclerVisible(false)
                setAudioViewsVisible(true)
            }
            BLOG_TYPE_VIDEO -> {
                if (firstSelected) {
                    // On the first call the picker opens, and the video views stay hidden until a
                    // video returns under 206.
                    PictureSelectorHelper.startPublishVideoSelectActivity(this, 206)
                    setVideoViewsVisible(false)
                } else {
                    setVideoViewsVisible(true)
                }
                setAudioViewsVisible(false)
                setRecyclerVisible(false)
            }
        }
        updatePublishButton()
    }

    /**
     * Restores the text draft. The topic is redrawn as a topic ColorSpan at topicSpanPos, so the
     * text watcher treats it as a topic span.
     */
    private fun initVoiceEntity() {
        val editDraft = SkeletonDI.appCmp().preferences.get("text_publish_draft_shareprefence", "")
        if (!editDraft.isNullOrEmpty()) {
            // A draft that does not parse to an object ends the restore here.
            val entity = SkeletonDI.appCmp().jsonParser.fromJson(editDraft, PublishEntity::class.java) ?: return
            publishEntity = entity
            et_content?.setText(publishEntity.content)
            //画话题 颜色
            if (publishEntity.topicEntity != null) {
                val tag = SpannableStringBuilder(publishEntity.topicNameTag)
                tag.setSpan(ColorSpan(this, Color.parseColor("#4A90E2"), 1, publishEntity.topicNameTag), 0, tag.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The plain tag characters left by setText, starting at topicSpanPos, are replaced
                // by the same text with a topic span. For example, tag " #Hike# " at 4 replaces
                // offsets 4 to 12.
                et_content?.text?.replace(publishEntity.topicSpanPos, tag.length + publishEntity.topicSpanPos, tag)
                tv_topic?.text = "#" + ellipsizeTopicTitle(publishEntity.topicEntity?.title ?: "") + "#"
            }
        }
    }

    private fun applyTopic(topic: TopicEntity) {
        // Any earlier topic tag is removed first, so the text holds one topic tag.
        removeTopicSpan()
        // The tag is padded with spaces; the title Hike gives " #Hike# ", which is 8 characters.
        publishEntity.topicNameTag = " #" + topic.title.toString() + "# "
        publishEntity.topicEntity = topic
        tv_topic_hint?.visibility = View.GONE
        tv_topic?.text = "#" + ellipsizeTopicTitle(publishEntity.topicEntity?.title ?: "") + "#"
        val spannable = SpannableStringBuilder(publishEntity.topicNameTag)
        spannable.setSpan(ColorSpan(this, Color.parseColor("#4A90E2"), 1, publishEntity.topicNameTag), 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Inserted at the cursor. The tag length then goes to the keyboard as its offset, which
        // removeTopicSpan and clearTopic set back to 0.
        et_content?.text?.insert(et_content?.selectionStart ?: 0, spannable)
        publish_keyboard?.setOffsetTextNumber(publishEntity.topicNameTag.length)

    }

    fun ellipsizeTopicTitle(name: String): String {
        var topic = name
        // Topic titles over 12 units by the text helper are cut to 12 and given "...".
        if (SkeletonDI.appCmp().getTextHelper().getDisplayLength(topic) > tipMaxLength) topic = SkeletonDI.appCmp().getTextHelper().substringByCodePoint(topic, 0, tipMaxLength) + "..."
        return topic
    }

    /**
     * indexOf gives -1 when the tag text is missing, and then nothing is removed. Text is
     * removed only when some ForegroundColorSpan is still present.
     */
    private fun removeTopicSpan() {
        // Nothing is removed when no topic is set or its tag is empty, but the keyboard offset is
        // reset in every case.
        if (publishEntity.topicEntity != null && publishEntity.topicNameTag.isNotEmpty()) {
            val spans = et_content?.text?.getSpans(0, et_content?.text?.length ?: 0, ForegroundColorSpan::class.java)
            val pos = et_content?.text?.indexOf(publishEntity.topicNameTag) ?: 0
            val end = pos + publishEntity.topicNameTag.length
            if (pos != -1 && spans?.isNotEmpty() == true) {
                et_content?.text?.replace(pos, end, "")
            }
        }
        publish_keyboard?.setOffsetTextNumber(0)
    }

    /**
     * Resets the topic label and every topic field of publishEntity, leaving the text untouched.
     * The text watcher calls it once the topic run is gone.
     */
    private fun clearTopic() {
        tv_topic?.text = "#选择话题"
        publishEntity.topicEntity = null
        publishEntity.topicNameTag = ""
        publishEntity.topicSpanPos = 0
        publish_keyboard?.setOffsetTextNumber(0)
    }

    /**
     * Takes the cover file for the chosen video: it is stored for the video post and shown in
     * iv_video, and the play button replaces the loading bar that the 206 result turned on.
     */
    override fun showUploadProgress(it: File, height: Int, width: Int) {
        coverFile = it
        SkeletonDI.appCmp().imageLoader.loadImage(it.absolutePath, iv_video)
        iv_start_video?.visibility = View.VISIBLE
        pb_video_loading?.visibility = View.GONE
    }

    private fun setVideoSize(width: Int, height: Int) {
        var viewW: Int
        val viewH: Int
        // A portrait video (height above width) gets a box 267 dp tall and 0.85 times as wide; for
        // example, 801 px tall gives 680 px wide. Otherwise the box fills the width at 200 dp
        // tall.
        if (height > width) {
            viewH = DensityUtils.dip2px(this, 267f)
            viewW = (viewH * 0.85).toInt()
        } else {
            viewW = ViewGroup.LayoutParams.MATCH_PARENT
            viewH = DensityUtils.dip2px(this, 200f)
        }
        iv_video?.layoutParams?.width = viewW
        iv_video?.layoutParams?.height = viewH
        iv_video?.requestLayout()
    }

    private fun setAudioCover() {
        // Draws audioCoverUrl with roundedOptions(6) behind the voice view, and does nothing while
        // it is null.
        audioCoverUrl?.let {
            SkeletonDI.appCmp().imageLoader.displayImageWithOptions(it, audio_state_view?.bgView, DisplayOptions2.roundedOptions(6))
        }
    }

    private fun initAudioViews() {
        tv_edit_cover?.setOnClickListener {
            // Opens the single-picture picker to choose a cover for the voice post.
            PictureSelectorHelper.startSinglePicSelectActivity(this, true, null)
        }
        audio_state_view?.setOnDeleteClickListener(View.OnClickListener { deleteAudio() })
        // This no-op listener is replaced straight away by the player's click listener.
        audio_state_view?.setOnStateListener { _, _ -> }
        audioPlayer = SkeletonDI.appCmp().mediaModule.dynamicVoicePlayer
        audio_state_view?.setOnStateListener(audioPlayer?.clickListener)
        // A clip passed in by the caller is loaded into the voice view at once. With no cover in
        // the intent, the user's portrait is shown instead.
        audioPath = intent.getStringExtra(audioPathExtraKey)
        audioCoverUrl = intent.getStringExtra("intent_key_audio_cover")
        var url = audioCoverUrl
        if (url == null) {
            url = SkeletonDI.appCmp().accountManager.userInfo.getPortraitUrl(3)
        }
        SkeletonDI.appCmp().imageLoader.displayImageWithOptions(url, audio_state_view?.bgView, DisplayOptions2.roundedOptions(6))
        if (audioPath?.isNotEmpty() == true) {
            initVoiceEntityFromAudio()
        }
    }

    private fun initVoiceEntityFromAudio() {
        // The duration is turned into whole seconds and capped at 60; for example, 75500 ms gives
        // 75, which becomes 60.
        val time = (AudioDurationUtils.getDuration(this@DynamicPublishActivity, Uri.parse(audioPath)) / 1000).toInt()
        val voiceEntity = DynamicVoiceEntity()
        voiceEntity.src = audioPath
        voiceEntity.totalTime = Math.min(time, 60)
        audio_state_view?.voiceEntity = voiceEntity
        audio_state_view?.setState(voiceEntity.playState)
    }

    private fun deleteAudio() {
        EventReporter.reportPublishVoiceEditClick("删除语音按钮")
        // Playback stops before the dialog opens. Only confirming blanks the path and returns to
        // text; cancelling keeps the clip.
        audioPlayer?.stop()
        val builder = ConfirmDialogBuilder().setContent("确定删除语音吗？").setLeftText("取消").setRightText("确定").setRightTextColor(Color.parseColor("#0076FF"))
        SkeletonDI.appCmp().dialogFactory.showConfirmDialog(this@DynamicPublishActivity, builder).setRightClickListener({
            audioPath = ""
            switchBlogType(0)
        })
    }

    private fun setVideoViewsVisible(isShow: Boolean) {
        if (isShow) {
            iv_video?.visibility = View.VISIBLE
            iv_delete?.visibility = View.VISIBLE
            iv_start_video?.visibility = View.VISIBLE
            tv_change_cover?.visibility = View.VISIBLE
            iv_video_cover?.visibility = View.VISIBLE
            iv_video_time?.visibility = View.VISIBLE
            tv_video_tip?.visibility = View.VISIBLE
        } else {
            iv_video?.visibility = View.GONE
            iv_delete?.visibility = View.GONE
            iv_start_video?.visibility = View.GONE
            tv_change_cover?.visibility = View.GONE
            iv_video_cover?.visibility = View.GONE
            iv_video_time?.visibility = View.GONE
            tv_video_tip?.visibility = View.GONE
            // Hiding also deletes the temp file and forgets videoMedia, so any switch away from
            // video drops the video.
            deleteTempFile()
            videoMedia = null
        }
    }

    private fun setRecyclerVisible(isShow: Boolean) {
        if (isShow) {
            rv_pic?.visibility = View.VISIBLE
        } else {
            rv_pic?.visibility = View.GONE
            // Hiding deletes each picture's compressed copy but leaves selectList as it is.
            selectList.forEach { deleteCompressedFile(it) }
        }
    }

    private fun setAudioViewsVisible(isShow: Boolean) {
        if (isShow) {
            audio_state_view?.visibility = View.VISIBLE
            tv_edit_cover?.visibility = View.VISIBLE
        } else {
            audio_state_view?.visibility = View.GONE
            tv_edit_cover?.visibility = View.GONE
            // Hiding blanks audioPath, which blocks a voice post until a new clip arrives.
            audioPath = ""
        }
    }

    /**
     * Ignored here, because video posts send a fixed type.
     */
    override fun showVideoTypes(videoTypeEntities: List<VideoTypeEntity>) {}

    override fun showUploading() {
        // Shows the sending dialog. showTypeLoading dismisses it unless the screen is finishing.
        loadingDialog?.showLoading(this, "发送中...")
    }

    override fun showTypeLoading() {
        if (loadingDialog != null && !isFinishing) loadingDialog?.dismissLoading()
    }

    override fun showUploadSuccess() {
        // Marks the post as published so onPause clears the text draft, opens the share screen,
        // then reuses showUploadFailed to delete the temp file and finish.
        published = true
        val intent = SkeletonDI.appCmp().pageRouter.buildShareIntent(this@DynamicPublishActivity)
        this@DynamicPublishActivity.startActivity(intent)
        showUploadFailed()
    }

    override fun showUploadFailed() {
        // Both upload outcomes end here: the temp file is deleted and the screen closes.
        deleteTempFile()
        finish()
    }

    override fun showTypeError(content: String) {
        ToastUtils3.show(this, content)
    }


    /**
     * 删除存储的临时文件
     */
    private fun deleteTempFile() {
        deleteFileIfExists(tempFilePath)
    }

    private fun deleteFileIfExists(filePath: String?) {
        // Skips paths that NumberFormatter.isEmpty reports as empty, as well as files that are not
        // there.
        if (NumberFormatter.isEmpty(filePath)) return
        val file = File(filePath)
        if (file.exists()) {
            file.delete()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is always consumed. With the function panel open it only closes the panel;
        // otherwise it goes through the discard check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (v_close_keyboard != null && v_close_keyboard?.visibility == View.VISIBLE) {
                publish_keyboard?.resetKeyBoardState()
            } else {
                confirmDiscard()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun confirmDiscard() {
        // With media, a confirm dialog guards leaving and then deletes compressed pictures and the
        // temp file. A text-only post leaves at once after its topic tag is removed; the watcher
        // then clears the topic, so the draft saved in onPause has no topic.
        if (blogType != 0) {
            val builder = ConfirmDialogBuilder().setContent("确认放弃本次操作？").setLeftText("放弃").setRightText("取消")
            SkeletonDI.appCmp().dialogFactory.showConfirmDialog(this, builder).setLeftClickListener({
                selectList.forEach { deleteCompressedFile(it) }
                deleteTempFile()
                finish()
            })
        } else {
            removeTopicSpan()
            finish()
        }
    }

    private fun deleteCompressedFile(localMedia: LocalMedia) {
        // Deletes only the compressed copy made for a picture, never its original path.
        if (localMedia.compressPath != null) {
            val compressedFile = File(localMedia.compressPath)
            if (compressedFile.exists()) {
                compressedFile.delete()
            }
        }
    }

    private fun openVideoFile(videoPath: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        val file = File(videoPath)
        val type = "video/*"
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val contentUri = FileProvider.getUriForFile(this, packageName + ".fileprovider", file)
            intent.setDataAndType(contentUri, type)
        } else {
            val uri = Uri.fromFile(file)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setDataAndType(uri, type)
        }
        startActivity(intent)
    }

    private fun updatePublishButton() {
        // Every kind needs text that is neither blank nor only the topic tag, plus its own media:
        // pictures need a non-empty selectList, video needs a held video and voice needs a
        // non-empty audioPath. The result sets both the text colour and canPublish.
        val textCheck = blogType == 0 && !isEmptyOrTopicOnly()
        val pictureCheck = (blogType == BLOG_TYPE_PICTURE) && selectList.isNotEmpty() && !isEmptyOrTopicOnly()
        val videoCheck = (blogType == BLOG_TYPE_VIDEO) && videoMedia != null && !isEmptyOrTopicOnly()
        val voiceCheck = (blogType == BLOG_TYPE_VOICE) && audioPath?.isNotEmpty() == true && !isEmptyOrTopicOnly()
        if (textCheck || pictureCheck || videoCheck || voiceCheck) {
            actionBarView.setRightTextColor(Color.parseColor("#333333"))
            canPublish = true
        } else {
            actionBarView.setRightTextColor(Color.parseColor("#aaaaaa"))
            canPublish = false
        }
    }

    private fun isEmptyOrTopicOnly(): Boolean {
        val inputStr = et_content?.text.toString()
        if (inputStr.trim().isEmpty()) {
            return true
        } else if (publishEntity.topicNameTag.isNotEmpty()) {
            // Both sides are trimmed, so " #Hike# " alone, even with extra spaces around it,
            // counts as empty.
            if (inputStr.trim() == publishEntity.topicNameTag.trim()) {
                return true
            }
        }
        return false
    }

    private fun setUrlCrop(path: String?) {
        // Starts a fixed 16:9 crop at quality 90 with the bottom controls hidden. http paths are
        // parsed as URIs and other paths as files, and the result goes to a new timestamped JPEG
        // in the cache directory.
        val options = UCrop.Options()
        val toolbarColor = AttrsUtils.getTypeValueColor(this, R.attr.picture_crop_toolbar_bg)
        val statusColor = AttrsUtils.getTypeValueColor(this, R.attr.picture_crop_status_color)
        val titleColor = AttrsUtils.getTypeValueColor(this, R.attr.picture_crop_title_color)
        options.setToolbarColor(toolbarColor)
        options.setStatusBarColor(statusColor)
        options.setToolbarWidgetColor(titleColor)

        options.setShowCropFrame(true)
        options.setShowCropGrid(false)
        options.setCompressionQuality(90)
        options.setHideBottomControls(true)
        options.setFreeStyleCropEnabled(false)
        options.setFullScreen(true)
        val sourceUri: Uri = if (PictureMimeType.isHttp(path)) Uri.parse(path) else Uri.fromFile(File(path))
        val cutPath = File(cacheDir, System.currentTimeMillis().toString() + ".jpg")
        val destinationUri = Uri.fromFile(cutPath)
        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(16f, 9f)
                .withOptions(options)
                .start(this@DynamicPublishActivity, UCrop.REQUEST_CROP)
    }

    override fun onPause() {
        super.onPause()
        // Pauses playback. For text posts only, the draft is cleared once after a publish;
        // otherwise the current text and topic position are saved.
        audioPlayer?.pause()
        if (blogType == 0) {
            if (published) {
                ThreadUtils.execute {
                    SkeletonDI.appCmp().preferences.put("text_publish_draft_shareprefence", "")
                }
                published = false
            } else {
                publishEntity.content = et_content?.text.toString()
                saveDraftState()
                // The JSON is built on this thread, and only the preference write runs through
                // ThreadUtils.
                val draftJson = SkeletonDI.appCmp().jsonParser.toJson(publishEntity)
                ThreadUtils.execute {
                    SkeletonDI.appCmp().preferences.put("text_publish_draft_shareprefence", draftJson)
                }
            }
        }
    }

    /**
     * Stores where the topic ColorSpan (spanType 1) starts. initVoiceEntity redraws the topic tag
     * at this offset.
     */
    private fun saveDraftState() {
        if (publishEntity.topicEntity != null) {
            publishEntity.content = et_content?.text.toString()
            val spans = et_content?.text?.getSpans(0, et_content?.text?.length!!, ColorSpan::class.java)?.filter { it.spanType == 1 }
            if (spans != null && spans.isNotEmpty()) {
                publishEntity.topicSpanPos = et_content.text!!.getSpanStart(spans[0])
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 未选中视频就返回时恢复为文字类型
        if (resultCode == Activity.RESULT_CANCELED && (requestCode == 206 && videoMedia == null))
            switchBlogType(0)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                202 -> {
                    // The picker result replaces the whole selection, refreshes the grid and
                    // switches to pictures.
                    selectList.clear()
                    selectList.addAll(PictureSelector.obtainMultipleResult(data))
                    picAdapter?.setImages(selectList)
                    picAdapter?.notifyDataSetChanged()
                    switchBlogType(BLOG_TYPE_PICTURE)
                    updatePublishButton()
                }
                206 -> {
                    // videoMedia is set before switchBlogType(BLOG_TYPE_VIDEO). That switch, with
                    // firstSelected false, then shows the video views instead of clearing them.
                    // The loading bar stays until showUploadProgress hides it.
                    videoMedia = data?.extras?.getParcelable<LocalMedia>("mediaInfo")
                    if (videoMedia != null) {
                        updatePublishButton()
                        val videoInfo = VideoSizeUtils.getVideoSize(videoMedia?.path ?: "")
                        setVideoSize(videoInfo[0], videoInfo[1])
                        iv_start_video?.visibility = View.GONE
                        pb_video_loading?.visibility = View.VISIBLE
                        switchBlogType(BLOG_TYPE_VIDEO)
                        val coverPath = data?.getStringExtra("cover_path")
                        mPresenter.showCover(coverPath, videoMedia)
                    }
                }
                207 -> {
                    // Only the cover is rebuilt, and the held video stays.
                    val coverPath = data?.getStringExtra("cover_path")
                    mPresenter.showCover(coverPath, videoMedia)
                }
                208 -> {
                    // The first picked picture goes to cover editing.
                    val coverMedia = PictureSelector.obtainMultipleResult(data)[0]
                    SkeletonDI.appCmp().mediaModule.startCoverEdit(this, coverMedia)
                }
                188 -> {
                    val cover = PictureSelector.obtainMultipleResult(data)[0]
                    // Used only while the post is voice. The switch with false shows the voice
                    // views again before the cover is drawn.
                    if (cover != null && blogType == BLOG_TYPE_VOICE) {
                        audioCoverUrl = cover.cutPath
                        updatePublishButton()
                        switchBlogType(BLOG_TYPE_VOICE, false)
                        setAudioCover()
                    }
                }
                10 -> {
                    if (data != null) {
                        audioPath = data.getStringExtra(audioPathExtraKey)
                        // A non-empty clip path turns the post into voice, and the voice entity is
                        // then built from it.
                        if (audioPath.orEmpty().isNotEmpty()) {
                            switchBlogType(BLOG_TYPE_VOICE)
                            initVoiceEntityFromAudio()
                            updatePublishButton()
                        }
                    }
                }
                909 -> {
                    setUrlCrop(tempFilePath)
                }
                TOPIC_REQ -> { // 返回话题
                    // With no data the topic stays. A null topic removes the tag, and the watcher
                    // then clears the topic fields.
                    data ?: return
                    val topic = data.getParcelableExtra<TopicEntity>("data_topic")
                    if (topic == null) {
                        removeTopicSpan()
                        return
                    }
                    applyTopic(topic)
                    et_content?.postDelayed({
                        if (!isFinishing) {
                            et_content?.also {
                                SoftKeyboardUtils.focusAndShowKeyboard(it)
                            }
                        }
                    }, 100)
                }
                SERVICE_REQ -> {
                    data ?: return
                    val service = data.getParcelableExtra<HunterServiceEntity>("data_service")
                    if (service == null) {
                        publishEntity.serviceEntity = null
                        tv_service_info?.text = ""
                        return
                    }
                    val price = calcServicePrice(service)
                    // Builds "category：theme  ¥price起", using serviceTypeFormat when themeName is
                    // empty. The red span starts two characters after the name, so a 5-character
                    // name starts it at 7 and it covers the price part.
                    var name = "${service.categoryName}：" + (if (service.themeName.isNullOrEmpty()) service.serviceTypeFormat ?: "" else service.themeName ?: "")
                    // Length is measured by the text helper and cut to 16 units plus "...".
                    if (SkeletonDI.appCmp().getTextHelper().getDisplayLength(name) > serviceMaxLength) name = SkeletonDI.appCmp().getTextHelper().substringByCodePoint(name, 0, serviceMaxLength) + "..."
                    val tip = SpannableStringBuilder("$name  ¥$price" + "起")
                    tip.setSpan(ForegroundColorSpan(Color.parseColor("#ff2741")), name.length + 2, tip.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tv_service_info?.text = tip
                    publishEntity.serviceEntity = service
                    et_content?.postDelayed({
                        if (!isFinishing) {
                            et_content?.also {
                                SoftKeyboardUtils.focusAndShowKeyboard(it)
                            }
                        }
                    }, 100)
                }
                USER_REQ -> {
                    data ?: return
                    val baseUserInfo = data.getParcelableExtra<BaseUserInfo>("data_userinfo")
                    // Inserts " @nickname " with a type 3 span that holds the bid. userMap keeps
                    // the anchor for that bid, so mentioning the same user twice keeps one entry.
                    val name = SpannableStringBuilder(" @" + baseUserInfo.nickname + " ")
                    name.setSpan(ColorSpan(this, Color.parseColor("#4A90E2"), 3, baseUserInfo.bid.toString()), 0, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val map = "<a bid = \"${baseUserInfo.bid}\">@${baseUserInfo.nickname}</a> "
                    userMap[baseUserInfo.bid] = map
                    et_content?.text?.insert(et_content?.selectionStart ?: 0, name)
                    et_content?.postDelayed({
                        if (!isFinishing) et_content?.also {
                            SoftKeyboardUtils.focusAndShowKeyboard(it)
                        }
                    }, 100)
                }
            }
        }
    }

    private fun calcServicePrice(service: HunterServiceEntity): Int {
        // Returns the lowest positive price among the three modes. Negatives count as 0 and zeros
        // are skipped: 0, 300 and 150 give 150, and all zero gives 0.
        val roundPrice = Math.max(service.roundModePriceFormat.toInt(), 0)
        val timePrice = Math.max(service.timeModePriceFormat.toInt(), 0)
        val freqPrice = Math.max(service.frequencyModePriceFormat.toInt(), 0)

        val priceList = mutableListOf<Int>()
        if (roundPrice > 0) priceList.add(roundPrice)
        if (timePrice > 0) priceList.add(timePrice)
        if (freqPrice > 0) priceList.add(freqPrice)

        priceList.sort()
        return if (priceList.isEmpty()) 0 else priceList[0]
    }

    override fun onDestroy() {
        super.onDestroy()
        if (audioPlayer != null) audioPlayer!!.pause()
        EventBusHelper.post(IntPair(1, 0))
    }

    /**
     * Marks text runs by kind: spanType 1 for topic tags, 2 for links and 3 for mentions. spanMsg
     * holds the tag, the link name or the bid. The watcher, saveDraftState and
     * replaceSpansWithText find runs by this class.
     */
    class ColorSpan(val activity: DynamicPublishActivity?, color: Int, var spanType: Int, var spanMsg: String) : ForegroundColorSpan(color)

    private fun replaceSpansWithText(editable: Editable?): String {
        val editableReal = Editable.Factory.getInstance().newEditable(editable)
        val spans = editableReal.getSpans(0, editableReal.length, ColorSpan::class.java)
        for (i in 0 until spans.size) {
            when (spans[i].spanType) {
                2 -> editableReal.replace(editableReal.getSpanStart(spans[i]), editableReal.getSpanEnd(spans[i]), htmlList[0])
                3 -> editableReal.replace(editableReal.getSpanStart(spans[i]), editableReal.getSpanEnd(spans[i]), userMap[spans[i].spanMsg])
            }
        }
        return editableReal.toString()
    }

    object DisallowInterceptTouchListener : View.OnTouchListener {

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            v.parent.requestDisallowInterceptTouchEvent(true)
            return false
        }

    }
    object EmptyMediaListProvider : Function0<MutableList<LocalMedia>> {

        override fun invoke(): MutableList<LocalMedia> {
            return mutableListOf<LocalMedia>()
        }

    }

    /**
     * Reports a play click when the voice view passes status 1; any other status does nothing.
     */
    object PlayVoiceClickListener : AudioClickListener {

        override fun onClick(view: View, status: Int) {
            if (status == 1) {
                EventReporter.reportPublishVoiceEditClick("播放语音按钮")
            }
        }

    }

    /**
     * Raises the keyboard on the given text view unless the activity is finishing. On both paths
     * it sends a FuncTrace record with the start time before returning.
     */
    class ShowKeyboardRunnable(private val text: PublishEditText, private val activity: DynamicPublishActivity) : Runnable {

        override fun run() {
            val currentTimeMillis = System.currentTimeMillis()
            if (activity.isFinishing) {
                FuncTrace.dispatch(currentTimeMillis, "method-execution",
                        "void com.privetix.medialibrary.picture.view.activity.DynamicPublishActivity\$initKeyBoard\$\$inlined\$let\$lambda\$1.run()",
                        null, this, this, "DynamicPublishActivity\$initKeyBoard\$\$inlined\$let\$lambda\$1.java:442",
                        "execution(void com.privetix.medialibrary.picture.view.activity.DynamicPublishActivity\$initKeyBoard\$\$inlined\$let\$lambda\$1.run())",
                        "run", null)
                return
            }
            SoftKeyboardUtils.focusAndShowKeyboard(text)
            FuncTrace.dispatch(currentTimeMillis, "method-execution",
                    "void com.privetix.medialibrary.picture.view.activity.DynamicPublishActivity\$initKeyBoard\$\$inlined\$let\$lambda\$1.run()",
                    null, this, this, "DynamicPublishActivity\$initKeyBoard\$\$inlined\$let\$lambda\$1.java:445",
                    "execution(void com.privetix.medialibrary.picture.view.activity.DynamicPublishActivity\$initKeyBoard\$\$inlined\$let\$lambda\$1.run())",
                    "run", null)
        }

    }
}
