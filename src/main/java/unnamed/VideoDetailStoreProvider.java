/*
 * Dagger factory for VideoDetailStore: one shared factory instance is handed out, and each get or
 * create builds a new store.
 */
package unnamed;

import dagger.internal.Factory;

public final class VideoDetailStoreProvider implements Factory<VideoDetailStore> {
  private static final VideoDetailStoreProvider INSTANCE = new VideoDetailStoreProvider();

  @Override public VideoDetailStore get() {
    return create();
  }

  public VideoDetailStore create() {
    return new VideoDetailStore();
  }

  public static Factory<VideoDetailStore> getFactory() {
    return INSTANCE;
  }
}
