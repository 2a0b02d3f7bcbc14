/*
 * Shows a full-width notice dialog whose content is fetched when the view is created. The
 * getApplyInfo request shows the loading view on subscribe and hides it on a result or an error. A
 * result fills in the title and the decoded message, while an error or a null result shows the
 * no-notice view instead. The subscription is kept so that onDestroyView can dispose it before the
 * view goes away.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.hunter.starpresale.R
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.net.URLDecoder

class NoticeDialog : DialogFragment() {

    companion object {
        fun show(fm: FragmentManager) {
            NoticeDialog().show(fm, "noticeDialog")
        }
    }

    val business by lazy { StarPresaleBusiness.instance }
    private var applyInfoDisposable: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog.window!!.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window!!.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_apply_recommand, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        applyInfoDisposable = business.getApplyInfo()
            .doOnSubscribe {
                showLoading(true)
            }
            .subscribeBy(
                onNext = {
                    showLoading(false)
                    if (it != null) {
                        view.findViewById<TextView>(R.id.title).text = it.title
                        view.findViewById<TextView>(R.id.tv_notice_content).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_no_notice).visibility = View.GONE
                        // URLDecoder turns escapes such as %20 and + into characters. A malformed
                        // escape makes decode throw; subscribeBy's observer sends that to onError,
                        // which shows the no-notice view.
                        view.findViewById<TextView>(R.id.tv_notice_content).text = URLDecoder.decode(it.message)
                    } else {
                        view.findViewById<TextView>(R.id.tv_notice_content).visibility = View.GONE
                        view.findViewById<TextView>(R.id.tv_no_notice).visibility = View.VISIBLE
                    }
                },
                onError = {
                    showLoading(false)
                    view.findViewById<TextView>(R.id.tv_notice_content).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_no_notice).visibility = View.VISIBLE
                })
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
    }

    /**
     * Uses the fragment's view, which exists from onViewCreated until onDestroyView, so this must
     * only be called in that window.
     */
    fun showLoading(show: Boolean) {
        if (show) {
            view!!.findViewById<LinearLayout>(R.id.ll_loading).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_loading).visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // Disposing before super.onDestroyView stops later results from reaching a view that is
        // being torn down.
        applyInfoDisposable?.dispose()
        applyInfoDisposable = null
        super.onDestroyView()
    }
}
