/*
 * Dagger factory for ThemeServicePresenter: each get() builds a new presenter with the no-arg
 * constructor and runs the stored injector on it through MembersInjectors.injectMembers, which
 * returns that same instance with its fields set.
 */
package unnamed;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Factory;

public final class ThemeStepTwoFactory implements Factory<ThemeServicePresenter> {
  private final MembersInjector<ThemeServicePresenter> membersInjector;

  public ThemeStepTwoFactory(
      MembersInjector<ThemeServicePresenter> membersInjector) {  assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public ThemeServicePresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new ThemeServicePresenter());  }

  public static Factory<ThemeServicePresenter> create(
      MembersInjector<ThemeServicePresenter> membersInjector) {
    return new ThemeStepTwoFactory(membersInjector);
  }
}
