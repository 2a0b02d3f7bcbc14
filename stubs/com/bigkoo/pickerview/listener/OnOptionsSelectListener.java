// Small working replacement of Android-PickerView (com.bigkoo.pickerview) for this app, written
// from its callers: told the chosen index of each wheel when the choice is confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
