/*
 * Shows a modal popup for one gift: it plays the gift's SVGA animation, shows the gift count as
 * digit images with name and value, and either sends the gift or, for a received gift, links to a
 * web page. All state lives in the companion object. show() fills that state, opens the dialog and
 * starts loadGiftAnimation(), which shows a loading layout until the SVGA parse callback either
 * binds the gift views or shows an error with a retry button. Sending goes through giftBusiness as
 * an Rx stream whose handlers toggle the loading spinner, report to the GiftSender listener and
 * cancel the dialog; DialogListener sets and clears the shared dialog reference.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.content.Context
import android.net.http.HttpResponseCache
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.privetix.hunter.giftlibrary.R
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.privetix.skeleton.modules.gift.entity.SendGiftMessage
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.subscribeBy
import okhttp3.OkHttpClient
import okhttp3.Request
import org.reactivestreams.Subscription
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.URL

class GiftSendPopup {

    /**
     * Every field here is static, so only one popup can be live at a time, and each handler object
     * below reads the same fields rather than capturing its own copy.
     */
    companion object GiftPopupView {

        /**
         * Cleared by DialogListener.onNegativeClick along with dialog, appContext and popupView;
         * senderId, receiverId, giftMessage and sendTimes are not cleared and are overwritten by
         * the next show().
         */
        private var giftListener: GiftSender? = null
        private var dialog: DialogWrapper? = null
        private var appContext: Context? = null
        private var isSelfGift: Boolean = false
        private var popupView: View? = null
        private var senderId: String? = null
        private var receiverId: String? = null
        private var giftMessage: SendGiftMessage? = null

        /**
         * Built eagerly when the companion object is first initialized, while giftBusiness is only
         * built from it on first use.
         */
        private val giftRepository: GiftApi =
                GiftApi(SkeletonDI.appCmp().applicationContext(), SkeletonDI.appCmp().httpClient())
        /**
         * BusinessFactory is the lazy initializer, so the GiftRepositoryImpl is created on the
         * first sendGift() call and then reused by later popups.
         */
        private val giftBusiness: GiftRepositoryImpl by lazy(BusinessFactory)
        /**
         * The default of 1 applies only until show() overwrites it with the caller's value.
         */
        private var sendTimes = 1;

        fun show(context: Context, isSelfGift: Boolean, giftMessage: SendGiftMessage,
                 senderId: String, receiverId: String, sendTimes: Int, listener: GiftSender) {
            // A call while dialog is non-null does nothing at all, including not replacing the
            // listener or the gift message. dialog is set only in DialogListener.onPositiveClick
            // and reset in onNegativeClick.
            if (dialog == null) {
                giftListener = listener
                appContext = context
                this.isSelfGift = isSelfGift
                GiftSendPopup.senderId = senderId
                GiftSendPopup.receiverId = receiverId
                GiftSendPopup.giftMessage = giftMessage
                GiftSendPopup.sendTimes = sendTimes
                // Inflated with a null parent, so the root layout params come from the dialog that
                // hosts it rather than from a container.
                popupView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_gift_popup, null)
                val builder = ConfirmDialogBuilder().setContentView(popupView).setCancelable(true)
                SkeletonDI.appCmp().dialogManager().show(context, builder, DialogListener())
                // Runs right after the dialog is requested; the gift views are bound only later,
                // from the SVGA callback, through showContent(false).
                loadGiftAnimation()
                popupView?.findViewById<ImageView>(R.id.iv_close_btn)?.setOnClickListener(CloseClickListener)
            }
        }

        private fun bindGiftViews() {
            val giftNameLayout = popupView?.findViewById<LinearLayout>(R.id.ll_gift_name)
            // A null message or a count of 0 or less leaves the list empty, so no digit images are
            // added.
            var giftNum = giftMessage?.giftNum ?: 0
            // digits of the gift count, least significant first
            val giftNumList = ArrayList<Int>()
            while (giftNum > 0) {
                giftNumList.add(giftNum % 10)
                giftNum /= 10
            }
            // Walking the reversed list restores reading order: 125 gives the list [5, 2, 1], and
            // iterating from the end adds the views 1, 2, 5.
            for (i in giftNumList.size - 1 downTo 0) {
                val giftNumView = ImageView(appContext)
                giftNumView.setImageResource(getDigitDrawable(giftNumList[i]))
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.gravity = Gravity.CENTER_VERTICAL
                giftNumView.layoutParams = lp
                giftNameLayout?.addView(giftNumView)
            }
            popupView?.findViewById<TextView>(R.id.tv_gift_name)?.text = giftMessage?.giftName
            // A self gift hides the send controls and shows the sender and the link, while the
            // other branch does the reverse; both fill tv_charm_value the same way.
            if (isSelfGift) {
                popupView?.findViewById<FrameLayout>(R.id.fl_send)?.visibility = View.GONE
                popupView?.findViewById<TextView>(R.id.tv_send_gift)?.visibility = View.GONE
                popupView?.findViewById<TextView>(R.id.tv_go_to_mine_gift_value)?.visibility = View.VISIBLE
                popupView?.findViewById<TextView>(R.id.tv_send_user)?.visibility = View.VISIBLE
                val giftSender = giftMessage?.sender ?: ""
                var dispalySender: String = giftSender
                // Names longer than 8 characters are cut: a 10-character name shows its first 8
                // characters followed by "...".
                if (dispalySender.length > 8) {
                    dispalySender = dispalySender.substring(0, 8) + "..."
                }
                popupView?.findViewById<TextView>(R.id.tv_send_user)?.text = dispalySender + ""
                // giftType 1 shows the charms number; any other type, or a null message, shows
                // starValueText.
                if (giftMessage != null && giftMessage?.giftType == 1) {
                    popupView?.findViewById<TextView>(R.id.tv_charm_value)?.text = "" + giftMessage?.charms + ""
                } else {
                    popupView?.findViewById<TextView>(R.id.tv_charm_value)?.text = "" + giftMessage?.starValueText
                }
                popupView?.findViewById<TextView>(R.id.tv_go_to_mine_gift_value)?.setOnClickListener(RechargeClickListener)
            } else {
                popupView?.findViewById<FrameLayout>(R.id.fl_send)?.visibility = View.VISIBLE
                popupView?.findViewById<TextView>(R.id.tv_send_gift)?.visibility = View.VISIBLE
                popupView?.findViewById<TextView>(R.id.tv_send_gift)?.text = ""
                popupView?.findViewById<TextView>(R.id.tv_go_to_mine_gift_value)?.visibility = View.GONE
                popupView?.findViewById<TextView>(R.id.tv_send_user)?.visibility = View.GONE

                if (giftMessage != null && giftMessage?.giftType == 1) {
                    popupView?.findViewById<TextView>(R.id.tv_charm_value)?.text = "" + giftMessage?.charms + ""
                } else {
                    popupView?.findViewById<TextView>(R.id.tv_charm_value)?.text = "" + giftMessage?.starValueText
                }
            }
            // This also replaces the RetryClickListener that showError() put on the same view, so
            // after a successful reload the button sends again.
            popupView?.findViewById<TextView>(R.id.tv_send_gift)?.setOnClickListener(SendClickListener)
        }

        private fun sendGift() {
            // Missing message fields fall back to 0 for id and count, an empty receiver id, and
            // gift type 1. The fifth argument is a fixed 0. Loading is shown on subscribe, and the
            // success or error handler hides it.
            giftBusiness
                    .getFilteredMineGifts(giftMessage?.giftId ?: 0,
                            giftMessage?.giftNum ?: 0,
                            receiverId
                                    ?: "",
                            sendTimes,
                            0,
                            giftMessage?.giftType
                                    ?: 1)
                    .doOnSubscribe(SendStartConsumer)
                    .subscribeBy(onError = SendErrorHandler, onNext = SendSuccessHandler)
        }

        private fun showToast(msg: String) {
            SkeletonDI.appCmp().toaster().show(msg)
        }

        /**
         * INVISIBLE rather than GONE keeps the send text's space reserved, so the spinner and the
         * text swap in place.
         */
        private fun showLoading(loading: Boolean) {
            if (loading) {
                popupView?.findViewById<TextView>(R.id.tv_send_gift)?.visibility = View.INVISIBLE
                popupView?.findViewById<ProgressBar>(R.id.pb_send_loading)?.visibility = View.VISIBLE
            } else {
                popupView?.findViewById<TextView>(R.id.tv_send_gift)?.visibility = View.VISIBLE
                popupView?.findViewById<ProgressBar>(R.id.pb_send_loading)?.visibility = View.INVISIBLE
            }
        }

        /**
         * true is the loading state: every content view is hidden and only ll_loading shows. false
         * hides loading, reveals the value and name rows and then binds them.
         */
        private fun showContent(show: Boolean) {
            if (show) {
                popupView?.findViewById<FrameLayout>(R.id.fl_send)?.visibility = View.GONE
                popupView?.findViewById<TextView>(R.id.tv_send_gift)?.visibility = View.GONE
                popupView?.findViewById<TextView>(R.id.tv_go_to_mine_gift_value)?.visibility = View.GONE
                popupView?.findViewById<TextView>(R.id.tv_send_user)?.visibility = View.GONE
                popupView?.findViewById<TextView>(R.id.tv_charm_value)?.visibility = View.GONE
                popupView?.findViewById<LinearLayout>(R.id.ll_gift_name)?.visibility = View.GONE
                popupView?.findViewById<TextView>(R.id.tv_err)?.visibility = View.GONE
                popupView?.findViewById<LinearLayout>(R.id.ll_loading)?.visibility = View.VISIBLE
            } else {
                popupView?.findViewById<LinearLayout>(R.id.ll_loading)?.visibility = View.GONE
                popupView?.findViewById<TextView>(R.id.tv_charm_value)?.visibility = View.VISIBLE
                popupView?.findViewById<LinearLayout>(R.id.ll_gift_name)?.visibility = View.VISIBLE
                bindGiftViews()
            }
        }

        /**
         * Does nothing once onNegativeClick has cleared popupView, so a parse error that arrives
         * after the dialog closes touches no views.
         */
        private fun showError() {
            if (popupView != null) {
                popupView?.findViewById<FrameLayout>(R.id.fl_send)?.visibility = View.VISIBLE
                popupView?.findViewById<TextView>(R.id.tv_send_gift)?.visibility = View.VISIBLE
                popupView?.findViewById<TextView>(R.id.tv_send_gift)?.text = ""
                popupView?.findViewById<TextView>(R.id.tv_go_to_mine_gift_value)?.visibility = View.GONE
                popupView?.findViewById<TextView>(R.id.tv_send_user)?.visibility = View.GONE
                popupView?.findViewById<TextView>(R.id.tv_charm_value)?.visibility = View.GONE
                popupView?.findViewById<LinearLayout>(R.id.ll_gift_name)?.visibility = View.GONE
                popupView?.findViewById<LinearLayout>(R.id.ll_loading)?.visibility = View.GONE
                popupView?.findViewById<TextView>(R.id.tv_err)?.visibility = View.VISIBLE
                // Rewires the same send button to retry the animation load instead of sending.
                popupView?.findViewById<TextView>(R.id.tv_send_gift)?.setOnClickListener(RetryClickListener)
            }
        }

        private fun loadGiftAnimation() {
            showContent(true)
            // The cache is installed only once per process; later popups find it already installed
            // and skip this.
            if (HttpResponseCache.getInstalled() == null) {
                val context = SkeletonDI.appCmp().applicationContext()
                // 128 × 1024 × 1024 = 134,217,728 bytes, stored under the app cache directory in
                // "http".
                val cacheSize = 128L * 1024 * 1024
                HttpResponseCache.install(File(context?.cacheDir, "http"), cacheSize)
            }
            // If appContext is null, no parse starts and the loading layout from showContent(true)
            // stays visible.
            appContext?.let {
                val parser = SVGAParser(it)
                setDownloader(parser)
                try {
                    // An exception from building the URL or starting the parse is only printed
                    // here and does not reach showError().
                    parser.parse(URL(giftMessage?.giftSvgaUrl), SvgaCallback())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        private fun setDownloader(parser: SVGAParser) {
            parser.fileDownloader = SvgaDownloader()
        }

        /**
         * Maps one decimal digit to its drawable; any value outside 0–9 falls back to the 0 image.
         */
        private fun getDigitDrawable(digit: Int): Int {
            return when (digit) {
                0 -> R.drawable.gift_popup_dialog_number_0
                1 -> R.drawable.gift_popup_dialog_number_1
                2 -> R.drawable.gift_popup_dialog_number_2
                3 -> R.drawable.gift_popup_dialog_number_3
                4 -> R.drawable.gift_popup_dialog_number_4
                5 -> R.drawable.gift_popup_dialog_number_5
                6 -> R.drawable.gift_popup_dialog_number_6
                7 -> R.drawable.gift_popup_dialog_number_7
                8 -> R.drawable.gift_popup_dialog_number_8
                9 -> R.drawable.gift_popup_dialog_number_9
                else -> R.drawable.gift_popup_dialog_number_0
            }
        }

        /**
         * Replaces the parser's downloader so that each fetch runs on a new thread through OkHttp.
         */
        class SvgaDownloader : SVGAParser.FileDownloader() {
            override fun resume(url: URL, complete: (InputStream) -> Unit, failure: (Exception) -> Unit) {
                Thread(DownloadRunnable(url, complete, failure)).start()
            }
        }

        /**
         * Builds a new OkHttpClient for each download and makes a blocking GET call, which is why
         * it runs on its own thread.
         */
        class DownloadRunnable(val url: URL, val complete: (InputStream) -> Unit, val failure: (Exception) -> Unit) : Runnable {
            override fun run() {
                val client = OkHttpClient()
                val request = Request.Builder().url(url).get().build()
                try {
                    val response = client.newCall(request).execute()
                    // The response body stream goes straight to the parser's complete callback;
                    // only an IOException is passed to failure.
                    response.body()?.byteStream()?.let {
                        complete(it)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    failure(e)
                }

            }
        }

        object BusinessFactory : () -> GiftRepositoryImpl {
            override fun invoke(): GiftRepositoryImpl {
                return GiftRepositoryImpl(giftRepository)
            }
        }

        /**
         * onComplete touches the views only while a dialog is recorded, so a parse that finishes
         * after the popup closes is dropped.
         */
        class SvgaCallback : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (dialog != null) {
                    val drawable = SVGADrawable(videoItem)
                    popupView?.findViewById<SVGAImageView>(R.id.iv_gift_anim)?.setImageDrawable(drawable)
                    try {
                        popupView?.findViewById<SVGAImageView>(R.id.iv_gift_anim)?.startAnimation()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Binding happens only after the animation is set, so the gift details appear
                    // together with the playing animation.
                    showContent(false)
                }
            }

            override fun onError() {

                showError()
            }

        }

        /**
         * The dialog manager reports the created dialog through onPositiveClick, and that becomes
         * the reference that show() and the handlers check.
         */
        class DialogListener : DialogCallback2 {
            override fun onPositiveClick(iBuilderDialog: DialogWrapper) {
                dialog = iBuilderDialog
            }

            /**
             * Dropping the context, listener and view here lets the next show() open a new popup.
             */
            override fun onNegativeClick(iBuilderDialog: DialogWrapper) {
                dialog = null
                appContext = null
                giftListener = null
                popupView = null
            }
        }

        /**
         * Used with doOnSubscribe, so the spinner appears as soon as the send request is
         * subscribed.
         */
        object SendStartConsumer : Consumer<Subscription> {
            override fun accept(subscription: Subscription) {
                showLoading(true)
            }

        }

        /**
         * Always hides the spinner first, then chooses a reaction by error kind.
         */
        object SendErrorHandler : (Throwable) -> Unit {
            override fun invoke(error: Throwable) {
                showLoading(false)
                // Error code -6 opens the login page (only if a context is still held), a timeout
                // shows a fixed toast, and any other error shows its message or an empty string.
                if (ResponseParser.getErrorCode(error) == -6) {
                    appContext?.let {
                        SkeletonDI.appCmp().pageRouter().startLogin()
                    }
                } else if (ResponseParser.isTimeout(error)) {
                    showToast("")
                } else {
                    showToast(error.message ?: "")
                }
            }
        }

        /**
         * Each emitted list is handled the same way: the spinner is hidden only while the dialog
         * exists, and the dialog is then cancelled even if the list is empty.
         */
        object SendSuccessHandler : (List<MineGiftEntity>) -> Unit {
            override fun invoke(sendResult: List<MineGiftEntity>) {
                if (dialog != null) {
                    showLoading(false)
                }
                // The icon passed along is the first entry's pngS image, or an empty string when
                // that entry has no gift or icons.
                if (sendResult.isNotEmpty()) {
                    giftListener?.sendGiftsToUser(sendResult, sendResult[0].gift?.giftIcons?.pngS ?: "")
                }
                dialog?.cancel()
            }
        }

        object CloseClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                dialog?.cancel()
            }
        }

        /**
         * Reloads the animation only while the popup still holds a context, which runs the same
         * loading-then-bind sequence as show().
         */
        object RetryClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                if (appContext != null) {
                    loadGiftAnimation()
                }
            }
        }

        /**
         * The click reaches sendGift() only when ClickGuard.isFastDoubleClickById returns false
         * for this view id with a 2000L window.
         */
        object SendClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                if (!ClickGuard.isFastDoubleClickById(v.id, 2000L)) {
                    sendGift()
                }
            }
        }

        /**
         * Opens WebUrls.earningIndexAltUrl with the held context and then closes the popup.
         */
        object RechargeClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                SkeletonDI.appCmp().webRouter().openH5Page(appContext, WebUrls.earningIndexAltUrl, false, true)
                dialog?.cancel()
            }
        }
    }
}
