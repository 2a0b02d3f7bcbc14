/*
 * Empty Dagger module listed by the activity component; it contributes no bindings.
 */
package unnamed;

import dagger.Module;

@Module
public class ActivityComponentModule {
}
