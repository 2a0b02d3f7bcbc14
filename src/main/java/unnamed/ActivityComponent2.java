/*
 * Dagger component for one activity scope that joins three modules with the application component
 * and injects members into three target types. Because it extends AppComponent, it also exposes
 * everything that interface declares.
 */
package unnamed;

import com.welretra.suit.ioc.ForActivity;

import dagger.Component;

/**
 * ActivityComponent
 */
@ForActivity
@Component(modules = {ActivityModule3.class, ActivityModule.class, ActivityComponentModule.class}
		, dependencies = AppComponent.class)
public interface ActivityComponent2 extends AppComponent {

	void inject(GiftsVerticalDialog giftDialogFragment);
	void inject(FragmentInjectTarget giftDialogFragment);
	void inject(GiftDialogFragment gamePeripheryActivity);

}
