package unnamed;

public final class VideoDetailStoreProvider implements Factory {
  private static final VideoDetailStoreProvider INSTANCE = new VideoDetailStoreProvider();

  @Override public Object createObject() {
    return create();
  }

  public VideoDetailStore create() {
    return new VideoDetailStore();
  }

  public static Factory<VideoDetailStore> getFactory() {
    return INSTANCE;
  }
}
