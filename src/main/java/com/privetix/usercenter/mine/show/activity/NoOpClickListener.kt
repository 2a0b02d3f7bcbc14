/*
 * Shared click listener whose onClick ignores every click.
 */
package com.privetix.usercenter.mine.show.activity

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) { }
}
