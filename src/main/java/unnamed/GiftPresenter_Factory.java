/*
 * Builds a GiftPresenter2 with its no-argument constructor, then fills its injected fields through
 * the given MembersInjector; get() returns the same result as create().
 */
package unnamed;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class GiftPresenter_Factory implements Factory {
  private final MembersInjector<GiftPresenter2> membersInjector;
  
  public GiftPresenter_Factory(MembersInjector<GiftPresenter2> membersInjector)
  {
      // The assertion is checked only when the JVM runs with assertions enabled.
      assert membersInjector != null;
      this.membersInjector = membersInjector;
  }
  
  public GiftPresenter2 create()
  {
    return MembersInjectors.injectMembers(this.membersInjector, new GiftPresenter2());
  }
  
  public static Factory<GiftPresenter2> create(MembersInjector<GiftPresenter2> membersInjector)
  {
      return new GiftPresenter_Factory(membersInjector);
  }
  
  @Override
  public Object get()
  {
    return create();
  }
}
