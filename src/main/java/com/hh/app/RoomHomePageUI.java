package com.hh.app;

import com.hh.common.base.ui.BasePageUI;

import unnamed.RoomAppManager;

/**
 * The room SDK's first page: PageContainer puts it in when the container has no page yet. It is
 * built on the SDK's init context, the same one RoomAppManager builds the container on, and takes
 * the app's events through BasePageUI while it is the top page.
 */
public class RoomHomePageUI extends BasePageUI {

    public RoomHomePageUI() {
        super(RoomAppManager.getContext());
    }
}
