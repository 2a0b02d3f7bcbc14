package unnamed;

/**
 * The device's screen and app facts (ScreenInfoImpl): sides in px, density, base font size and version, plus two flags the app keeps.
 */
public interface ScreenInfo {

    int getLongSide();

    int getShortSide();

    int getDensityDpi();

    float getDensity();

    int getBaseFontSize();

    String getSdkVersion();

    String getBaseFontSizeText();

    String getVersionTag();

    boolean isShownFlag();

    void setShownFlag(boolean cr);

    boolean isEnabledFlag();

    void setEnabledFlag(boolean ges);
}

