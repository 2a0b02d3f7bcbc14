/*
 * Activity-scoped component that exposes only the Activity, taken from ActivityModule.
 */
package unnamed;

import android.app.Activity;

import com.welretra.suit.ioc.ForActivity;

import dagger.Component;

@ForActivity
@Component(modules = {ActivityModule.class})
public interface ActivityContextComponent {
    Activity getActivity();
}
