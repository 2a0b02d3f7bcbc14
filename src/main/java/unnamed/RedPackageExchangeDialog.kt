/*
 * Lets the user type a redeem code and exchange it through OrderInteractor, reporting the result
 * in a toast. A tap on the exchange button ignores empty input and asks for a bound phone number
 * when the account is offline. Otherwise it normalizes the code and subscribes to the request.
 * Every subscription goes into one CompositeDisposable that is cleared when the view is destroyed.
 * showIn creates the dialog and shows it under a fixed tag.
 */
package unnamed

import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.WindowManager
import com.privetix.hunter.order.R
import unnamed.OrderInteractor
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.order_dialog_red_package_exchange.*

class RedPackageExchangeDialog : BaseDialogFragment() {
    // Built on first access, the first valid exchange tap, from the app context and shared HTTP
    // client.
    private val mBusiness: OrderInteractor by lazy {
        val context = SkeletonDI.appCmp().applicationContext()
        val httpClient = SkeletonDI.appCmp().httpClient()

        OrderInteractor(OrderRequestApi(context, httpClient))
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so the size and gravity set here apply to the shown
        // dialog.
        dialog.window.attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window.setGravity(Gravity.CENTER)
    }

    override fun getLayoutId(): Int {
        return R.layout.order_dialog_red_package_exchange
    }

    override fun initViews() {
        iv_cancel.setOnClickListener { dismiss() }
        iv_exchange.setOnClickListener {
            // Null or empty text returns silently, with no toast and no request.
            if (edt_exchange_code.text.isNullOrEmpty()) return@setOnClickListener
            val service = SkeletonDI.appCmp().accountManager
            // An offline account gets a toast and no request is sent.
            if (!service.isOnline) {
                ToastUtils3.showToast(activity, "请先绑定手机号")
                return@setOnClickListener
            }
            // strip all spaces and upper-case the code before sending it
            val code = edt_exchange_code.text.toString().trim().replace(" ", "").toUpperCase()
            // Each tap adds its subscription. On error, the toast shows the error
            // message or an empty string.
            exchangeSubscriptions.add(mBusiness.exchangeRedeemCode(code).subscribeBy(onError = { throwable ->
                ToastUtils3.showToast(activity, throwable.message ?: "")
            }, onNext = {
                ToastUtils3.showToast(activity, "兑换成功")
            }))
        }
        // Attaches BankCardNumberWatcher to the input with 52; spaces are removed from the code
        // before sending regardless.
        BankCardNumberWatcher.bind(edt_exchange_code, 52)
    }

    // Created with the instance, so it already exists when initViews registers the click handler.
    private val exchangeSubscriptions = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        // clear() disposes pending requests but keeps the container reusable if the view is
        // created again.
        exchangeSubscriptions.clear()
        super.onDestroyView()
    }

    private val TAG = "RedPackageExchangeDialog"

    companion object {

        fun showIn(fm: FragmentManager): RedPackageExchangeDialog {
            val dialog = RedPackageExchangeDialog()
            // Returns the instance so the caller can keep a reference to the shown dialog.
            dialog.show(fm, "RedPackageExchangeDialog")
            return dialog
        }

    }
}
