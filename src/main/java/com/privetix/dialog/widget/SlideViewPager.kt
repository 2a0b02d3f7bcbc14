/*
 * Fills the auto-sliding pager with prize entries, and each page shows an image loaded from the
 * entry's url and a " x" count. Assigning dataList refreshes the adapter and restarts the run from
 * page 0, with pages 1000 ms apart. Only page 0 plays an entrance: the image scales and fades in,
 * then the count appears with a bounce fade. Image views are kept in mImageViews so that
 * recycleItem can free their bitmaps.
 */
package com.privetix.dialog.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.privetix.dialog.R
import com.privetix.dialog.entity.GoldenEggPrizeEntity

import java.util.ArrayList
import java.util.HashMap

import unnamed.SkeletonDI

internal class SlideViewPager: BaseAutoSlideViewPager {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet ?= null, defStyle: Int = 0) : super(context, attrs, defStyle)
    /**
     * Refreshes before restarting so the pages are rebuilt from the new list; a null or empty list
     * gives dataCount 0, and then nothing is scheduled.
     */
    var dataList: List<GoldenEggPrizeEntity>? = mutableListOf()
        set(value) {
            field = value
            viewPager?.adapter?.notifyDataSetChanged()
            startAutoSlide()
        }

    /**
     * With 3 entries: page 1 at 3000 ms, page 2 at 4000 ms, the end check at 5000 ms, and
     * onAllFinished at 6000 ms.
     */
    override val waitTime: Long
        get() = 1000L

    override val dataCount: Int
        get() = dataList?.size?:0

    override fun createItemView(position: Int): View =
            LayoutInflater.from(context).inflate(R.layout.item_slide_pager, viewPager, false).apply {
                if (dataList != null && (dataList?.size?:0) > 0) {
                    // A position with no entry yields null, so the count reads " x0".
                    val data = dataList?.getOrNull(position)
                    val iv = findViewById<ImageView>(R.id.iv_prize_img_slide)
                    // Appended in the order pages are created, which is the index recycleItem
                    // uses.
                    mImageViews.add(iv)
                    SkeletonDI.appCmp().imageLoader().displayFromUrl(data?.url?:"", iv)
                    val tv = findViewById(R.id.tv_prize_num_slide) as TextView
                    tv.text = " x" + (data?.total?:0)+""
                    if (position == 0) {
                        // The count stays hidden on page 0 until the reveal has finished.
                        tv.visibility = View.GONE
                        playRevealAnimation(iv, tv)
                    } else {
                        tv.visibility = View.VISIBLE
                    }
                }
            }

    override fun recycleItem(position: Int) {
        // Throws if no image view was recorded at this index.
        val iv = mImageViews[position]
        recycleImageBitmap(iv)
    }

    /**
     * Only frees a BitmapDrawable's bitmap that is not already recycled; after this the bitmap
     * cannot be drawn.
     */
    private fun recycleImageBitmap(iv: ImageView?) {
        if (iv != null) {
            val drawable = iv.drawable
            if (drawable != null && drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                if (bitmap != null && !bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
        }
    }

    /**
     * Stores the callback that the base handler invokes; null turns the callbacks off.
     */
    fun setActionCallBack(callBack: ActionCallback?) {
        mCallBack = callBack
    }

    /**
     * Scales the image from 0 to full size while alpha goes from 0.5 to 1, all three together over
     * 1500 ms.
     */
    fun playRevealAnimation(iv : View, tv : View) {
        val animatorSet = AnimatorSet()
        val scaleXAnimator = ObjectAnimator.ofFloat(iv, "scaleX", 0f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(iv, "scaleY", 0f, 1f)
        val alphaAnimator = ObjectAnimator.ofFloat(iv, "alpha", 0.5f, 1f)
        animatorSet.duration = 1500
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator)
        animatorSet.start()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                tv.visibility = View.GONE
            }
            // When the reveal ends, the count becomes visible and fades in.
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                tv.visibility = View.VISIBLE
                playFadeAnimation(tv)
            }
        })
    }

    /**
     * Fades the view from 0.5 to full alpha over 500 ms with a bounce curve.
     */
    fun playFadeAnimation(tv : View) {
        val animatorSet = AnimatorSet()
        val alphaAnimator = ObjectAnimator.ofFloat(tv, "alpha", 0.5f, 1f)
        animatorSet.duration = 500
        animatorSet.interpolator = BounceInterpolator()
        animatorSet.play(alphaAnimator)
        animatorSet.start()
    }


    var mImageViews = ArrayList<ImageView>()



    //ABOUT VIEW CACHE
    private var mViewCache2: HashMap<Int, View>? = null
    /**
     * Uses its own map, mViewCache2, so the base class's map is left untouched by calls on this
     * class.
     */
    public override fun  findCachedViewById(id: Int) : View?{
        if (mViewCache2 == null){
            mViewCache2 = HashMap<Int, View>()
        }
        var view: View? = mViewCache2?.get(id)
        if (view == null){
            view = findViewById(id)
            mViewCache2?.put(id, view)
        }
        return view
    }

    /**
     * Clears only mViewCache2.
     */
    public override fun clearViewCache(){
        mViewCache2?.clear()

    }

}
