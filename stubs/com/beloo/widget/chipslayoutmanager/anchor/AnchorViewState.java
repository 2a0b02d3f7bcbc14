// Small working replacement of ChipsLayoutManager (com.beloo.widget.chipslayoutmanager) for this
// app, written from its callers: the adapter position and bounds of the view a layout or scroll
// is anchored on.
package com.beloo.widget.chipslayoutmanager.anchor;

import android.graphics.Rect;

public class AnchorViewState {
    private final int position;
    private final Rect anchorViewRect;

    public AnchorViewState(int position, Rect anchorViewRect) {
        this.position = position;
        this.anchorViewRect = anchorViewRect;
    }

    public int getPosition() {
        return position;
    }

    public Rect getAnchorViewRect() {
        return anchorViewRect;
    }
}
