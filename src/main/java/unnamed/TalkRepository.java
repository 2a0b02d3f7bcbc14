package unnamed;

/**
 * The voice side of the IM module: its local store and its server API, provided by ImModule2.
 */
public class TalkRepository {
    private final HunterDbRepository localSource;
    private final ImHttpService remoteSource;

    public TalkRepository(HunterDbRepository localSource, ImHttpService remoteSource) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
    }

    public HunterDbRepository getLocalSource() {
        return localSource;
    }

    public ImHttpService getRemoteSource() {
        return remoteSource;
    }
}
