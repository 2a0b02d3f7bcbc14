/*
 * Pairs a display title with a string-typed action for one action entry.
 */
package com.privetix.imlibrary.im.message.entity;

import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;

public class ActionData {
    public String actionTitle;
    public ActionInfo<String> actionInfo;
}
