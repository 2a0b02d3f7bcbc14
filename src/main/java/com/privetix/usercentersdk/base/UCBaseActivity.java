package com.privetix.usercentersdk.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.privetix.base.view.BaseActivity;

/**
 * Base of the user-center SDK's screens (bind phone, password results): the app's page with its
 * title bar, a title set with setTitleText and short toasts for the outcome of a request.
 */
public class UCBaseActivity extends BaseActivity {

    protected ToastHelper toastHelper;

    /** Whether the page shows full screen, as the starting Intent asks ("full_show"). */
    protected boolean isFullScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toastHelper = new ToastHelper(this);
    }

    /** Shows the layout under the title bar. */
    public void setContentLayout(int layoutResId) {
        setContentView(layoutResId);
    }

    public void setTitleText(String title) {
        getActionBarView().setTitle(title);
    }

    /** Short toasts with the message of a request that succeeded or failed. */
    public static class ToastHelper {
        private final Context context;

        public ToastHelper(Context context) {
            this.context = context.getApplicationContext();
        }

        public void showSuccess(String message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

        public void showFailure(String message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
