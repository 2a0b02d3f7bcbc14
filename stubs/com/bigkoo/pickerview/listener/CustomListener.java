// Small working replacement of Android-PickerView (com.bigkoo.pickerview) for this app, written
// from its callers: handed the picker's custom layout once it is inflated, to bind its views.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
