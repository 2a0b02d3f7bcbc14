package com.hh.app.room;

import android.app.AlertDialog;

import com.hh.common.base.ui.BasePageUI;
import com.hh.core.entity.info.RoomMember;

import unnamed.CoreProxy;
import unnamed.RoomPlugin;

/**
 * The room SDK's card of a user whose avatar was clicked in the room chat (ChatActionHandler):
 * a dialog on the page's context with the member's nick name (as the room's member list knows it)
 * and uid.
 */
public class ChatHeadOperateDialog {

    private final BasePageUI page;
    private final int uid;

    public ChatHeadOperateDialog(BasePageUI page, int uid) {
        this.page = page;
        this.uid = uid;
    }

    public void showDialog() {
        RoomMember member = CoreProxy.getService(RoomPlugin.class).getMember(uid);
        String name = member != null && member.getNickname() != null ? member.getNickname() : String.valueOf(uid);
        new AlertDialog.Builder(page.getContext())
                .setTitle(name)
                .setMessage("ID " + uid)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
