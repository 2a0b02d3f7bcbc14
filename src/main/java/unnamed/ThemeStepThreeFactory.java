/*
 * Dagger factory for ThemeServiceApplyPresenter: each get() builds a new presenter with the no-arg
 * constructor and passes it to MembersInjectors.injectMembers, which runs the stored injector and
 * returns that instance, so callers receive it with its fields set. The assert runs only when
 * assertions are enabled.
 */
package unnamed;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Factory;

public final class ThemeStepThreeFactory implements Factory<ThemeServiceApplyPresenter> {
  private final MembersInjector<ThemeServiceApplyPresenter> membersInjector;

  public ThemeStepThreeFactory(
      MembersInjector<ThemeServiceApplyPresenter> membersInjector) {  assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public ThemeServiceApplyPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new ThemeServiceApplyPresenter());  }

  public static Factory<ThemeServiceApplyPresenter> create(
      MembersInjector<ThemeServiceApplyPresenter> membersInjector) {
    return new ThemeStepThreeFactory(membersInjector);
  }
}
