/*
 * Starts an ad config from the current user state. The ad key becomes the title and the clickable
 * flag follows the hunter flag. The ad id is the token parsed as an int only when that flag is set
 * and the token is non-empty, and 0 otherwise.
 */
package unnamed;

import android.text.TextUtils;

public class AdConfigLoader {
    private static UserStateHolder userState;

    public static AdConfigSetter builder(String adKey) {
        userState = SkeletonDI.getInstance().getUserState();

        // Integer.parseInt throws NumberFormatException when the token is not an int, for example
        // "abc".
        return new AdConfigBuilder()
                .setTitle(adKey)
                .setClickable(userState.isHunterFlag())
                .setAdId(userState.isHunterFlag() && !TextUtils.isEmpty(userState.getToken()) ? Integer.parseInt(userState.getToken()) : 0);
    }
}
