/*
 * A shared single listener that does nothing on click.
 */
package com.privetix.medialibrary.at.view

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        // No action performed
    }
}
