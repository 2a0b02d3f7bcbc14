/*
 * Builds a confirm dialog with a fixed title, message and left and right button texts. Each call
 * returns a new, unshown builder, so the caller decides how to show it and what each button does.
 */
package com.privetix.usercenter.mine.show.activity

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

internal object LocationPermissionDialogProvider {
    fun createLocationPermissionDialog(): ConfirmDialogBuilder {
        // The builder setters are chained and the result of the last one is returned, so the value
        // is the fully configured builder.
        return ConfirmDialogBuilder()
                .setTitle("\u5141\u8bb8\u201c\u730e\u6e38\u201d\u5728\u60a8\u4f7f\u7528\u5e94\u7528\u65f6\u8bbf\u95ee\u60a8\u7684\u4f4d\u7f6e\u5417\uff1f")
                .setMessage("\u60a8\u7684\u4f4d\u7f6e\u5c06\u7528\u6765\u83b7\u53d6\u6240\u5728\u5730\u4fe1\u606f\uff0c\u5e2e\u52a9\u60a8\u4e0e\u5176\u4ed6\u7528\u6237\u66f4\u65b9\u4fbf\u5730\u6c9f\u901a\u4ea4\u6d41\u3002")
                .setLeftText("\u4e0d\u5141\u8bb8")
                .setRightText("\u5141\u8bb8")
    }
}
