// Small working replacement of Anko (org.jetbrains.anko) for this app, written from its callers
// (ComplainOrderDialog): the window manager of a context.
package org.jetbrains.anko

import android.content.Context
import android.view.WindowManager

val Context.windowManager: WindowManager
    get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager
