/*
 * Five-star rating row that inflates its star layout into itself and reads its icons and options
 * from XML attributes. After XML inflation it paints the default count. When clickable, it also
 * wires each star so that a tap selects every star up to it, records the count and reports it to
 * the listeners. setStar repaints from code, and getStar returns the last tapped count.
 */
package com.privetix.hunter.order.view.ui

import android.graphics.drawable.Drawable
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.privetix.hunter.order.R

class StarScoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Resolved lazily, so the lookups run only after init has inflated the star layout into this
     * view.
     */
    private val mStars: Array<ImageView> by lazy {
        arrayOf<ImageView>(
                findViewById<ImageView>(R.id.iv_star_1),
                findViewById<ImageView>(R.id.iv_star_2),
                findViewById<ImageView>(R.id.iv_star_3),
                findViewById<ImageView>(R.id.iv_star_4),
                findViewById<ImageView>(R.id.iv_star_5)
        )
    }
    private val contentView: ViewGroup
    private var focusDrawable: Drawable? = null
    private var normalDrawable: Drawable? = null
    private var starHeight = 0
    private var starWidth = 0
    var starChangeListener: (Int) -> Unit = {}
    /**
     * 是否可点击
     */
    private var clickable = true
    /**
     * 默认选中项
     */
    private var defaultValue = 0
    /**
     * Last tapped count, from 1 to 5. It stays 0 until a tap, because neither the default value
     * nor setStar writes it.
     */
    private var star = 0
    private var clickListener: (Int) -> Unit = {}

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.order_layout_star_score_view, this) as ViewGroup
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarScoreView, defStyleAttr, 0)

        /**
         * 选中项图标
         */
        focusDrawable = typedArray.getDrawable(R.styleable.StarScoreView_sv_star_focus)
        /**
         * 普通项图标
         */
        normalDrawable = typedArray.getDrawable(R.styleable.StarScoreView_sv_star_normal)

        starHeight = typedArray.getDimensionPixelSize(R.styleable.StarScoreView_sv_star_height, 0)

        starWidth = typedArray.getDimensionPixelSize(R.styleable.StarScoreView_sv_star_width, 0)

        clickable = typedArray.getBoolean(R.styleable.StarScoreView_sv_clickable, true)

        defaultValue = typedArray.getInt(R.styleable.StarScoreView_sv_default_value, 0)
        typedArray.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Runs before click binding, so the XML default shows even when taps are disabled. This
        // callback fires only when the view itself is inflated from XML.
        applyDefaultValue()

        if (clickable) {
            bindClickListeners()
        }
    }

    private fun applyDefaultValue() {
        // Focuses the indices below defaultValue. For example, a default of 3 focuses indices 0, 1
        // and 2. A value of 0 or less focuses none, and a value above 5 focuses all five.
        mStars
                .indices
                .filter { it < defaultValue }
                .forEach {
                    mStars[it].setImageDrawable(focusDrawable)
                }
    }

    private fun bindClickListeners() {
        mStars.forEachIndexed { index, _ ->
            mStars[index].setOnClickListener {
                // Tapping index 2 gives star 3, focuses indices 0 to 2 and resets 3 and 4 to the
                // normal drawable. clickListener hears the count before the repaint, and
                // starChangeListener hears it after.
                star = index + 1
                clickListener(index + 1)
                mStars.forEachIndexed { curIndex, _ ->
                    if (curIndex <= index) {
                        mStars[curIndex].setImageDrawable(focusDrawable)
                    } else {
                        mStars[curIndex].setImageDrawable(normalDrawable)
                    }
                }
                starChangeListener(star)
            }
        }
    }

    fun getStar(): Int = star

    fun setStar(n: Int) {
        (0 until  n)
                .forEach {
                    mStars[it].setImageDrawable(focusDrawable)
                }
    }

}
