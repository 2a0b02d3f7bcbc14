// Small working replacement of Android-PickerView (com.bigkoo.pickerview) for this app, written
// from its callers: told the date and time picked when the choice is confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
