package com.privetix.tools.dialog.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;

import java.util.HashMap;
import java.util.Map;

import unnamed.CommonConfirmDialog;
import unnamed.DialogCallback2;

/**
 * A confirm dialog as an activity of its own, for callers that hold no Activity. The builder and
 * the callback stay here under a key the intent carries (they are no parcels); the callback's
 * onPositiveClick gets the shown dialog (its callers set the button listeners there),
 * onNegativeClick hears it close, and the activity closes with its dialog.
 */
public class CommonActivityConfirmDialog extends Activity {

    private static final String KEY_REQUEST = "confirm_request";
    private static final Map<Long, Object[]> REQUESTS = new HashMap<>();
    private static long nextKey;

    public static synchronized Intent createIntent(Context context, ConfirmDialogBuilder builder, DialogCallback2 callback) {
        long key = ++nextKey;
        REQUESTS.put(key, new Object[]{builder, callback});
        return new Intent(context, CommonActivityConfirmDialog.class).putExtra(KEY_REQUEST, key);
    }

    private static synchronized Object[] takeRequest(long key) {
        return REQUESTS.remove(key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object[] request = takeRequest(getIntent().getLongExtra(KEY_REQUEST, 0));
        if (request == null) {
            finish();
            return;
        }
        final CommonConfirmDialog dialog = new CommonConfirmDialog(this).applyParams((ConfirmDialogBuilder) request[0]);
        final DialogCallback2 callback = (DialogCallback2) request[1];
        dialog.setOnDismissListener(d -> {
            if (callback != null) {
                callback.onNegativeClick(dialog);
            }
            finish();
        });
        dialog.show();
        if (callback != null) {
            callback.onPositiveClick(dialog);
        }
    }
}
