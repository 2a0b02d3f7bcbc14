/*
 * Contract for an object that receives an Activity's lifecycle, window, activity-result, touch,
 * key and back-press callbacks; attach hands it the Activity it works on and detach ends that
 * binding.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;

public interface ActivityDelegate {

    void attach(final Activity activity);

    void detach();

    void onCreate(@Nullable Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onTouchEvent(MotionEvent event);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onBackPressed();

    boolean dispatchKeyEvent(KeyEvent event);
}
