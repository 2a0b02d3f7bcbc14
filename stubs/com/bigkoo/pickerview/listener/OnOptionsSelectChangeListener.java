// Small working replacement of Android-PickerView (com.bigkoo.pickerview) for this app, written
// from its callers: told the index of each wheel whenever a wheel settles on another item.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
