/*
 * Extends Animatable with callback management built on AnimationCallbackWrapper, whose subclasses
 * override onAnimationStart2 and onAnimationEnd2. On API 23 and up, getCallback lazily creates one
 * Animatable2.AnimationCallback that forwards the platform's start and end events to those two
 * methods.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

public interface RegistrableAnimatable extends Animatable {

    void clearCallbacks();

    void registerCallback(@NonNull AnimationCallbackWrapper callback);

    boolean unregisterCallback(@NonNull AnimationCallbackWrapper callback);

    abstract class AnimationCallbackWrapper {
        Animatable2.AnimationCallback callback;

        public void onAnimationStart2(Drawable drawable) {
        }

        public void onAnimationEnd2(Drawable drawable) {
        }

        /**
         * Animatable2 and its AnimationCallback exist only from API level 23, hence the
         * annotation.
         */
        @RequiresApi(
                api = 23
        )
        Animatable2.AnimationCallback getCallback() {
            // The callback is built once and then reused, so every call returns the same object
            // and a later unregister can match the one that was registered.
            if (this.callback == null) {
                this.callback = new Animatable2.AnimationCallback() {
                    @Override
                    public void onAnimationStart(Drawable drawable) {
                        AnimationCallbackWrapper.this.onAnimationStart2(drawable);
                    }

                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        AnimationCallbackWrapper.this.onAnimationEnd2(drawable);
                    }
                };
            }

            return this.callback;
        }
    }
}
