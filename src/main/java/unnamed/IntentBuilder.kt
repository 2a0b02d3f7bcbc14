package unnamed

import android.content.Context
import android.content.Intent
import org.jetbrains.anko.fillIntentArguments

/**
 * An Intent for an activity or service class with its extras, each pair put as an extra of the
 * value's own type. The extras come either as pairs or as one array; the function names are the
 * several the callers use for the same call.
 */
object IntentBuilder {

    @JvmStatic
    fun <T> build(context: Context, cls: Class<T>, vararg params: Pair<String, Any?>): Intent =
            fillIntentArguments(Intent(context, cls), params)

    @JvmStatic
    @JvmName("buildWithArray")
    fun <T> build(context: Context, cls: Class<T>, params: Array<Pair<String, Any?>>): Intent =
            fillIntentArguments(Intent(context, cls), params)

    @JvmStatic
    fun <T> newIntent(context: Context, cls: Class<T>, vararg params: Pair<String, Any?>): Intent =
            fillIntentArguments(Intent(context, cls), params)

    @JvmStatic
    @JvmName("newIntentWithArray")
    fun <T> newIntent(context: Context, cls: Class<T>, params: Array<Pair<String, Any?>>): Intent =
            fillIntentArguments(Intent(context, cls), params)

    @JvmStatic
    fun <T> createIntent(context: Context, cls: Class<T>, vararg params: Pair<String, Any?>): Intent =
            fillIntentArguments(Intent(context, cls), params)

    @JvmStatic
    @JvmName("createIntentWithArray")
    fun <T> createIntent(context: Context, cls: Class<T>, params: Array<Pair<String, Any?>>): Intent =
            fillIntentArguments(Intent(context, cls), params)

    @JvmStatic
    fun <T> create(context: Context, cls: Class<T>, vararg params: Pair<String, Any?>): Intent =
            fillIntentArguments(Intent(context, cls), params)

    @JvmStatic
    @JvmName("createWithArray")
    fun <T> create(context: Context, cls: Class<T>, params: Array<Pair<String, Any?>>): Intent =
            fillIntentArguments(Intent(context, cls), params)

    @JvmStatic
    fun <T> buildIntent(context: Context, cls: Class<T>, vararg params: Pair<String, Any?>): Intent =
            fillIntentArguments(Intent(context, cls), params)

    @JvmStatic
    @JvmName("buildIntentWithArray")
    fun <T> buildIntent(context: Context, cls: Class<T>, params: Array<Pair<String, Any?>>): Intent =
            fillIntentArguments(Intent(context, cls), params)
}
