// Small working replacement of Anko (org.jetbrains.anko) for this app, written from its callers
// (ZonePersonNewActivity, the IM screens): a short toast from a context.
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

fun Context.toast(message: CharSequence?): Toast =
        Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

fun Context.toast(message: Int): Toast =
        Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
