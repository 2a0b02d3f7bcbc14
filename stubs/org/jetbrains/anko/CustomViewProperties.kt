// Small working replacement of Anko (org.jetbrains.anko) for this app, written from its callers
// (RadioVoiceRoomFragment): a TextView's text colour as a property.
package org.jetbrains.anko

import android.widget.TextView

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
