// Small working replacement of Anko (org.jetbrains.anko.sdk25.coroutines) for this app, written
// from its callers: runs the handler on each click of the view. The handler is a plain lambda
// here (the callers suspend nothing), so no coroutine library is needed.
package org.jetbrains.anko.sdk25.coroutines

import android.view.View

fun View.onClick(handler: (v: View?) -> Unit) {
    setOnClickListener { v -> handler(v) }
}
