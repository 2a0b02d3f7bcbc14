/*
 * Plays a lottery result: it loads a bag image for the first won gift, then animates the gift
 * list. It reports to the caller only after both steps finish. Two flags, animationDone and
 * resultReady, are shared by the image-load callback and the list animation listener. Each path
 * that changes a flag calls notifyIfReady, which invokes the callback with 0 once both are true.
 * An empty or null list sets both flags at once.
 */
package unnamed

import android.animation.Animator
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.giftlibrary.R
import com.privetix.hunter.giftlibrary.gift.view.ScaleGiftListLayout
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.privetix.ui.view.WebPImageView

class LotteryGiftFragment : BaseFragment(), MineGiftView2 {

    /**
     * The callback is called with code 0 and this fragment once notifyIfReady sees both flags set.
     */
    private var resultCallback: ((Int, Fragment) -> Unit)? = null

    private var gifts: List<MineGiftEntity>? = null

    /**
     * Set when the gift list animation ends, on load code -1, or when the list is empty.
     */
    private var animationDone = false

    /**
     * Set on load codes 0 and -1, or when the list is empty.
     */
    private var resultReady = false

    companion object Factory {

        /**
         * Both values are stored in plain fields rather than in arguments.
         */
        fun newInstance(list: List<MineGiftEntity>?, callback: ((Int, Fragment) -> Unit)?): LotteryGiftFragment {
            return LotteryGiftFragment().apply {
                this.gifts = list
                this.resultCallback = callback
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_dialog_llottery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showMineGifts(gifts)
    }

    override fun showMineGifts(list: List<MineGiftEntity>?) {
        // The whole load is skipped when the fragment has no activity.
        activity?.let {
            if (list == null || list.isEmpty()) {
                animationDone = true
                resultReady = true
                notifyIfReady()
                return
            }

            // Only the first entry's lotteryGift giftId, as a string, picks the bag image.
            VoiceRoomAnimManager.instance.loadImageFromUrl(requireView().findViewById<WebPImageView>(R.id.iv_lottery_bag), list!![0].lotteryGift?.giftId?.toString() ?: "", 1, { triple ->
                // -1 ends both steps, 0 marks the load as done, 1 starts the gift list animation
                when (triple) {
                    -1 -> {
                        animationDone = true
                        resultReady = true
                        notifyIfReady()

                    }
                    0 -> {
                        resultReady = true
                        notifyIfReady()
                    }
                    1 -> {
                        // The list is added after a 500 ms delay, and only if the fragment still
                        // has a view at that point.
                        ThreadUtils.runOnMainDelayed(Runnable {
                            view?.findViewById<ScaleGiftListLayout>(R.id.layout_scale_gift)?.addGift(list!!)
                        }, 500)

                    }
                }
            })
        }

        view?.findViewById<ScaleGiftListLayout>(R.id.layout_scale_gift)?.setCallback(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // The animation end does not set resultReady, so reporting still waits for load
                // code 0 or -1.
                animationDone = true
                notifyIfReady()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }

        })
    }

    private fun notifyIfReady() {
        // For example, if the animation ends first, nothing is sent; the later load code 0
        // completes the pair and fires the callback.
        if (animationDone && resultReady) {
            resultCallback?.invoke(0, this)
        }
    }

    override fun onDestroyView() {
        // Called before super so that the layout is looked up while the view still exists.
        view?.findViewById<ScaleGiftListLayout>(R.id.layout_scale_gift)?.onDestory()
        super.onDestroyView()
    }

}
