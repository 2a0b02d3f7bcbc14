/*
 * Fills the presenter and store fields of a VideoPlayerActivity from two providers. injectMembers
 * accepts any object and casts it, so anything other than the activity fails with
 * ClassCastException; injectActivity then throws NullPointerException for null and takes one value
 * from each provider. The static helpers each set a single field and skip the null check. The
 * constructor's asserts run only when assertions are enabled.
 */
package unnamed;

import dagger.MembersInjector;
import com.privetix.videodetail.view.activity.VideoPlayerActivity;

import javax.inject.Provider;

public final class VideoPlayerMembersInjector implements MembersInjector {
  private final Provider<DynamicVideoPresenter> presenterProvider;
  private final Provider<VideoDetailStore> storeProvider;

    @Override
    public void injectMembers(Object o) {
        injectActivity((VideoPlayerActivity) o);
    }

    public VideoPlayerMembersInjector(Provider<DynamicVideoPresenter> presenterProvider, Provider<VideoDetailStore> storeProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<VideoPlayerActivity> create(
      Provider<DynamicVideoPresenter> presenterProvider, Provider<VideoDetailStore> storeProvider) {
    return new VideoPlayerMembersInjector(presenterProvider, storeProvider);
  }
  public void injectActivity(VideoPlayerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.store = storeProvider.get();
  }
  public static void injectPresenter(VideoPlayerActivity instance, Provider<DynamicVideoPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
  public static void injectStore(VideoPlayerActivity instance, Provider<VideoDetailStore> storeProvider) {
    instance.store = storeProvider.get();
  }
}
