/*
 * Shows a bottom dialog with two swipeable pages, one from CSingerLineUpFragment and one from
 * LineUpListFragment, over a blurred background image. onViewCreated blurs the background first
 * and then builds the pager. The pages exist only if listener was set before the view is created,
 * which newInstance does. Each page gets a callback into updateTitle that rewrites its tab label
 * with a count. The two tab headers, their indicator views and the pager's current page are kept
 * in step by the header clicks and the page-change listener.
 */
package unnamed

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R

class MicLineUpDialog : DialogFragment(), DismissableView {

    /**
     * Backs the pager adapter and is filled in setupViewPager after the adapter is attached: the
     * mic page first, then the queue page, so positions 0 and 1 match the page titles.
     */
    private val fragments = ArrayList<Fragment>()
    private var pagerAdapter: FragmentPagerAdapter? = null
    private var micFragment: CSingerLineUpFragment? = null
    private var lineFragment: LineUpListFragment? = null

    /**
     * Must be set before onViewCreated runs; when it is null neither fragment is created and the
     * pager has zero pages.
     */
    var listener: VoiceRoomView? = null


    companion object {

        /**
         * Only stores listener on a new dialog; the caller still has to show it.
         */
        fun newInstance(fm: FragmentManager, listener: VoiceRoomView?): MicLineUpDialog {
            return MicLineUpDialog().apply {
                this.listener = listener
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the transparentDialog theme without a title bar; it has to run in onCreate,
        // before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.transparentDialog)
    }

    override fun onStart() {
        super.onStart()
        // The window is sized here because the dialog's window exists by onStart: full width, 292
        // dp tall, pinned to the bottom.
        dialog?.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes?.height = DensityUtils.dp2px(context, 292f)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the layout root's own size attributes do not size the
        // dialog; onStart does that.
        return inflater.inflate(R.layout.voicehall_dialog_line_up_c_singer, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBlur()
        setupViewPager()
    }

    private fun setupBlur() {
        val imageView = requireView().findViewById<ImageView>(R.id.iv_bg)

        // Precondition: the layout must give iv_bg a bitmap drawable; a null or non-bitmap
        // drawable makes this cast throw, and setupViewPager never runs.
        val drawable = imageView.drawable as BitmapDrawable

        // Shrinks the image before blurring with radius 25, which keeps the blur cheap.
        val bitmap = BlurUtil.blur(activity, drawable.bitmap, 25f)  //模糊，返回模糊后的Bitmap

        // Replaces the source image in the same view with the blurred result.
        requireView().findViewById<ImageView>(R.id.iv_bg).setImageBitmap(bitmap)
    }

    private fun setupViewPager() {
        pagerAdapter =
            object : FragmentPagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getCount(): Int {
                    return fragments.size
                }

                override fun getPageTitle(position: Int): CharSequence {
                    // Positions other than 0 and 1 get an empty title.
                    var title = ""
                    when (position) {
                        0 -> {
                            title = "麦上"
                        }
                        1 -> {
                            title = "排队"
                        }
                    }
                    return title
                }
            }


        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = pagerAdapter

        // The numbers 1 and 2 passed here line up with updateTitle's branches: 1 edits the mic tab
        // label, and any other value edits the queue tab label.
        micFragment = listener?.let {
            CSingerLineUpFragment.newInstance(
                it, 1,
                { index: Int, total: Int, type: Int ->
                    updateTitle(index, total, type)
                }
            )
        }
        lineFragment = listener?.let {
            LineUpListFragment.newInstance(
                it, 2,
                { index: Int, total: Int, type: Int ->
                    updateTitle(index, total, type)
                }
            )
        }

        micFragment?.let {
            fragments.add(it)
        }

        lineFragment?.let {
            fragments.add(it)
        }

        // The initial state marks page 0 as selected, matching the pager's default current item.
        requireView().findViewById<LinearLayout>(R.id.ll_wait_mic).isSelected = true
        requireView().findViewById<LinearLayout>(R.id.ll_wait_line).isSelected = false

        requireView().findViewById<TextView>(R.id.tv_wait_mic).isSelected = true
        requireView().findViewById<View>(R.id.view_wait_mic).visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.tv_wait_line).isSelected = false
        requireView().findViewById<View>(R.id.view_wait_line).visibility = View.INVISIBLE


        requireView().findViewById<LinearLayout>(R.id.ll_wait_mic).setOnClickListener {
            // Setting currentItem also fires onPageSelected when the page actually changes, and
            // that sets the same header state again.
            requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = 0
            requireView().findViewById<TextView>(R.id.tv_wait_mic).isSelected = true
            requireView().findViewById<View>(R.id.view_wait_mic).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tv_wait_line).isSelected = false
            requireView().findViewById<View>(R.id.view_wait_line).visibility = View.INVISIBLE
        }

        requireView().findViewById<LinearLayout>(R.id.ll_wait_line).setOnClickListener {
            requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = 1
            requireView().findViewById<TextView>(R.id.tv_wait_mic).isSelected = false
            requireView().findViewById<View>(R.id.view_wait_mic).visibility = View.INVISIBLE

            requireView().findViewById<TextView>(R.id.tv_wait_line).isSelected = true
            requireView().findViewById<View>(R.id.view_wait_line).visibility = View.VISIBLE
        }

        requireView().findViewById<ViewPager>(R.id.view_pager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Any position other than 0 is treated as the queue page.
                override fun onPageSelected(position: Int) {
                    if (position == 0) {
                        requireView().findViewById<TextView>(R.id.tv_wait_mic).isSelected = true
                        requireView().findViewById<View>(R.id.view_wait_mic).visibility = View.VISIBLE

                        requireView().findViewById<TextView>(R.id.tv_wait_line).isSelected = false
                        requireView().findViewById<View>(R.id.view_wait_line).visibility = View.INVISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_wait_mic).isSelected = false
                        requireView().findViewById<View>(R.id.view_wait_mic).visibility = View.INVISIBLE

                        requireView().findViewById<TextView>(R.id.tv_wait_line).isSelected = true
                        requireView().findViewById<View>(R.id.view_wait_line).visibility = View.VISIBLE

                    }
                }
            })

        // Needed because the fragments were added after the adapter was attached; without it the
        // pager keeps the count of zero it read when the adapter was set.
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter?.notifyDataSetChanged()
    }

    /**
     * Example: updateTitle(3, 10, 1) sets the mic tab text to 麦上（3）; only index appears in the
     * label. It calls requireView, so a callback arriving after the view is destroyed throws.
     */
    private fun updateTitle(index: Int, total: Int, type: Int) {

        if (type == 1) {
            requireView().findViewById<TextView>(R.id.tv_wait_mic).text = "麦上（$index）"
        } else {
            requireView().findViewById<TextView>(R.id.tv_wait_line).text = "排队（$index）"
        }

    }

    /**
     * Dismisses without checking whether the dialog is currently showing.
     */
    override fun dismissIfShowing() {
        this.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
