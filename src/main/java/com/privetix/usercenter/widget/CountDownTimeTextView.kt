/*
 * Shows a once-per-second countdown on a text view. While it runs, the view is disabled and shows
 * the remaining seconds; when it ends, the view is re-enabled with the send-code text.
 * startCountDown keeps its subscription in disposable, and onCancel or detaching from the window
 * disposes it.
 */
package com.privetix.usercenter.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.util.Log
import com.privetix.usercenter.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CountDownTimeTextView : AppCompatTextView {
    /**
     * Seconds to count down from; it is read when startCountDown runs, so set it before calling.
     */
    var countTime = 60
    private var disposable: Disposable? = null

    fun startCountDown() {
        // With countTime 60, ticks 0..60 map to 60 down to 0, so the label reaches 0 seconds
        // before completion restores the view.
        disposable = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take((countTime + 1).toLong()) // 设置总共的发射次数（秒数）
                .map { it -> (countTime - it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete({
                    isEnabled = true
                    setTextColor(ContextCompat.getColor(context.applicationContext, R.color.c_4a90e2))
                    text = context.getString(R.string.uc_account_send_code)
                })
                .subscribe({
                    isEnabled = false
                    setTextColor(ContextCompat.getColor(context.applicationContext, R.color.c_666666))
                    text = "${it}秒后再次获取"
                }, { e -> Log.i("tag", "${this.javaClass.name}-->$e") })

    }

    fun onCancel() = disposable?.dispose()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onCancel()
        // Clearing the reference makes a later onCancel do nothing.
        disposable = null
    }
}
