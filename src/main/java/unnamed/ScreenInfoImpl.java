/*
 * Captures the display's pixel size and density once, from the context's display metrics, and
 * serves them read-only. Later configuration changes are not picked up. The two boolean flags are
 * the only mutable state.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import com.welretra.suit.ioc.QualifierApplicationContext;

public class ScreenInfoImpl implements ScreenInfo {


    private int screenHeight;

    private int screenWidth;

    private int densityDpi;

    private float density;

    private boolean shownFlag = false;

    private boolean enabledFlag;

    private int baseFontSize = 75;

    private String sdkVersion = "3.0";

    /**
     * Initializers run in declaration order, so versionTag and baseFontSizeText read the fields
     * above them; moved earlier, they would become "anull" and "0".
     */
    private String versionTag = "a" + sdkVersion;

    private String baseFontSizeText = baseFontSize + "";


    public ScreenInfoImpl(@QualifierApplicationContext Context context) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        densityDpi = dm.densityDpi;
        density = dm.density;



    }

    @Override
    public int getLongSide(){
        // Orientation-independent: a 1080 by 1920 display gives 1920 here and 1080 from
        // getShortSide, whichever way it was held at construction.
        return Math.max(screenWidth, screenHeight);
    }

    @Override
    public int getShortSide(){
        return Math.min(screenWidth, screenHeight);
    }

    @Override
    public int getDensityDpi(){
        return densityDpi;
    }

    @Override
    public float getDensity(){
        return density;
    }

    @Override
    public int getBaseFontSize() {
        return baseFontSize;
    }

    @Override
    public String getSdkVersion() {
        return sdkVersion;
    }

    @Override
    public String getBaseFontSizeText() {
        return baseFontSizeText;
    }

    @Override
    public String getVersionTag() {
        return versionTag;
    }

    @Override
    public boolean isShownFlag() {
        return shownFlag;
    }

    @Override
    public void setShownFlag(boolean cr) {
        this.shownFlag = cr;
    }

    @Override
    public boolean isEnabledFlag() {
        return enabledFlag;
    }

    @Override
    public void setEnabledFlag(boolean ges) {
        this.enabledFlag = ges;
    }

}
