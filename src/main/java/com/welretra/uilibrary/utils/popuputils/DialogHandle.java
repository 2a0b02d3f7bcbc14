package com.welretra.uilibrary.utils.popuputils;

import unnamed.BaseDialog;

/** A popup that DialogFactory built and showed: its body. */
public class DialogHandle {

    private final BaseDialog dialog;

    DialogHandle(BaseDialog dialog) {
        this.dialog = dialog;
    }

    public BaseDialog getDialog() {
        return dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
