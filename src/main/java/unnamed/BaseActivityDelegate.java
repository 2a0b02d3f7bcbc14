/*
 * Default ActivityDelegate whose callbacks are mostly empty and whose input methods all return
 * false. It keeps the attached Activity and two flags: attached, which attach sets and detach
 * clears, and inactive, which is false only from onCreate until onDestroy. Because it is its own
 * IReferable, it reports itself active in that same window, and onDestroy removes it from the app
 * thread pool and from CoreProxy callbacks. setContentView, findViewById and getAppContext go
 * through the Activity, so attach must run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.valnetec.base.utils.IReferable;

public class BaseActivityDelegate implements IReferable, ActivityDelegate {

    private static final String TAG = "BaseActivityDelegate";

    private Activity activity;

    private boolean attached = false;

    /**
     * Starts true, so isReferenceActive is false before onCreate.
     */
    private boolean inactive = true;

    public boolean isAttached() {
        return attached;
    }

    public boolean isInactive() {
        return inactive;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getAppContext() {
        return getActivity().getApplicationContext();
    }

    @Override
    public void attach(final Activity activity) {
        this.activity = activity;
        this.attached = true;
    }

    @Override
    public void detach() {
        // Only the flag changes; the Activity reference is kept, so getActivity still returns it
        // after detach.
        this.attached = false;
    }

    public void setContentView(@LayoutRes int layoutResID) {
        activity.setContentView(layoutResID);
    }

    public View findViewById(@IdRes int id) {
        return activity.findViewById(id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        inactive = false;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Set before the removals, so isReferenceActive already returns false while they run.
        inactive = true;
        AppUtils.getThreadPool().removeReference(getReferable());
        CoreProxy.removeCallbacks(getReferable());
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onDetachedFromWindow() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * onDestroy removes whatever this returns, so an override changes what gets cleaned up.
     */
    public IReferable getReferable() {
        return this;
    }

    @Override
    public boolean isReferenceActive() {
        return !inactive;
    }
}
