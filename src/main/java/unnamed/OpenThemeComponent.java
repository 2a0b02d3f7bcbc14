/*
 * Dagger component for activity-scoped injection. It builds on AppComponent's bindings plus the
 * Activity supplied by ActivityModule, and it injects the open-theme step-one and step-three
 * activities.
 */
package unnamed;

import com.privetix.usercenter.mine.show.ktview.OpenThemeStepOneActivity;
import com.privetix.usercenter.mine.show.ktview.OpenThemeStepThreeActivity;
import com.welretra.suit.ioc.ForActivity;

import dagger.Component;

@ForActivity
@Component(modules = ActivityModule.class, dependencies = AppComponent.class)
public interface OpenThemeComponent extends AppComponent {
    void injectStepOne(OpenThemeStepOneActivity activity);

    void injectStepThree(OpenThemeStepThreeActivity activity);
}
