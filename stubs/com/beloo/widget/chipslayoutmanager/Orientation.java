// Small working replacement of ChipsLayoutManager (com.beloo.widget.chipslayoutmanager) for this
// app, written from its callers: marks an int that holds ChipsLayoutManager.HORIZONTAL or VERTICAL.
package com.beloo.widget.chipslayoutmanager;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({ChipsLayoutManager.HORIZONTAL, ChipsLayoutManager.VERTICAL})
@Retention(RetentionPolicy.SOURCE)
public @interface Orientation {
}
