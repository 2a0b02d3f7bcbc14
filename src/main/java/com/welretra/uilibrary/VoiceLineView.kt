package com.welretra.uilibrary

import io.reactivex.android.schedulers.AndroidSchedulers
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import unnamed.ArrayUtils2
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class VoiceLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so the lookups run only after init has inflated the layout into this view. The eight
     * ids match the eight animation slots.
     */
    private val mViews by lazy {
        arrayOf(
                findViewById<View>(R.id.v_1),
                findViewById<View>(R.id.v_2),
                findViewById<View>(R.id.v_3),
                findViewById<View>(R.id.v_4),
                findViewById<View>(R.id.v_5),
                findViewById<View>(R.id.v_6),
                findViewById<View>(R.id.v_7),
                findViewById<View>(R.id.v_8)
        )
    }

    /**
     * Each bar gets its own Animation instance so the bars can animate independently.
     */
    private val animations = arrayOf<Animation?>(null, null, null, null, null, null, null, null)

    private val container: ViewGroup
    private var startIndex = 0
    private var animIndex = 0
    private var animDisposable: Disposable? = null

    init {
        container = LayoutInflater.from(context).inflate(R.layout.ui_layout_voice_line_view, this) as ViewGroup
        val array = context.obtainStyledAttributes(attrs, R.styleable.VoiceLineView, defStyleAttr, 0)
        startIndex = array.getInt(R.styleable.VoiceLineView_vl_view_start, 0)

        animations.indices.forEach {
            animations[it] = AnimationUtils.loadAnimation(context, R.anim.voice_line_view_anim)
        }

        // With the default start of 0 the bar order is reversed, so the sequence begins at v_8.
        if (startIndex == 0) {
            ArrayUtils2.reverse(mViews)
        }

        array.recycle()
    }

    fun startAnim() {

        // A running sequence is disposed and the index is reset, so a repeated call restarts from
        // the first bar.
        if (animDisposable != null) {
            animIndex = 0
            animDisposable?.dispose()
            animDisposable = null
        }

        animDisposable = Observable.interval(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The index wraps at 8 to match the sizes of mViews and animations.
                    val index = animIndex % 8
                    val view = mViews[index]
                    view.post(object : Runnable {
                        override fun run() {
                            view.startAnimation(animations[index])
                        }
                    })
                    animIndex ++
                })
    }

    fun stopAnim() {
        if (animDisposable != null) {
            animIndex = 0
            animDisposable?.dispose()
            animDisposable = null
        }
    }
}
