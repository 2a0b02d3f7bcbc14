/*
 * Activity-scoped component that depends on AppComponent2 and exposes the app-wide bindings plus
 * the current Activity.
 */
package unnamed;

import com.welretra.suit.ioc.ForActivity;

import dagger.Component;

@ForActivity
@Component(modules = {ActivityModule3.class}, dependencies = {AppComponent2.class})
public interface ActivityComponent extends AppComponent2, ActivityContextComponent {
}
