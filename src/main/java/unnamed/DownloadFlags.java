package unnamed;

/** The three switches of an app package download; the third installs the package when it is whole. */
public interface DownloadFlags {
    boolean isFirstOptionEnabled();

    boolean isSecondOptionEnabled();

    boolean isThirdOptionEnabled();
}
