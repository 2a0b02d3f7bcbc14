/*
 * Builds a new activity-scoped component for the given activity on every call. It passes two
 * separate ActivityModule instances for the same activity plus the shared application component,
 * and keeps the latest result in a static field.
 */
package unnamed;

import android.app.Activity;

public class ActivityComponentFactory {

	private static ActivityComponent2 component;

	public static  ActivityComponent2 createComponent(Activity activity) {
		component = ActivityComponentBuilder.builder()
				.activityModule4(new ActivityModule(activity))
				.activityContextModule(new ActivityModule(activity))
				.appComponent(ComponentHolder.getInstance().getComponent())
				.build();
		return component;
	}

}
