package com.privetix.usercenter.person.activity

import unnamed.DialogCallback2
import unnamed.DialogWrapper
import unnamed.SkeletonDI

class DialogCallback : DialogCallback2 {
    /**
     * The positive click does not start anything itself. It installs the listener of the right
     * (confirm) button, which starts the activity and then cancels the dialog.
     */
    override fun onPositiveClick(iBuilderDialog: DialogWrapper) {
        iBuilderDialog.setRightClickListener {
            SkeletonDI.appCmp().appContext.startActivity(SkeletonDI.appCmp().userCenterMod().buildSettingsIntent(SkeletonDI.appCmp().appContext))
            iBuilderDialog.cancel()
        }
    }

    /**
     * A negative click is ignored.
     */
    override fun onNegativeClick(dialog: DialogWrapper?) {
    }
}
