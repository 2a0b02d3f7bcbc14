/*
 * Dagger Factory that builds a new ZoneRepository on every get() and runs the held MembersInjector
 * on it before returning it, so no instance is shared between calls.
 */
package unnamed;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ZoneRepositoryFactory implements Factory<ZoneRepository> {
  private final MembersInjector<ZoneRepository> membersInjector;

  public ZoneRepositoryFactory(MembersInjector<ZoneRepository> membersInjector) {
    // Checked only when assertions are enabled at run time.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public ZoneRepository get() {
    return MembersInjectors.injectMembers(membersInjector, new ZoneRepository());
  }

  public static Factory<ZoneRepository> create(MembersInjector<ZoneRepository> membersInjector) {
    return new ZoneRepositoryFactory(membersInjector);
  }
}
