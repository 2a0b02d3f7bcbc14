/*
 * Declares paired setters and getters through which a guide flow stores and reads back its game
 * lists and a map of string extras; recommended games reuse the same entry type as the also-played
 * games.
 */
package unnamed;

import com.privetix.usercenter.userstates.entity.GuideAlreadyPlayGameInfo;
import com.privetix.usercenter.userstates.entity.GuideAlsoPlayGameInfo;

import java.util.ArrayList;
import java.util.HashMap;

public interface GuideGameInfoHolder {
    void setAlreadyPlayGames(ArrayList<GuideAlreadyPlayGameInfo> games);

    ArrayList<GuideAlreadyPlayGameInfo> getAlreadyPlayGames();

    void setAlsoPlayGames(ArrayList<GuideAlsoPlayGameInfo> games);

    ArrayList<GuideAlsoPlayGameInfo> getAlsoPlayGames();

    void setRecommendedGames(ArrayList<GuideAlsoPlayGameInfo> games);

    ArrayList<GuideAlsoPlayGameInfo> getRecommendedGames();

    void setExtras(HashMap<String, String> hashMap);

    HashMap<String, String> getExtras();
}
