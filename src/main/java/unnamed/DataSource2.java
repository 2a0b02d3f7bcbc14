package unnamed;

import com.privetix.usercenter.userstates.entity.GuideAlreadyPlayGameInfo;
import com.privetix.usercenter.userstates.entity.GuideAlsoPlayGameInfo;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * In-memory store of the guide's game lists and extras, bound to GuideGameInfoHolder by AppModule3.
 */
public class DataSource2 implements GuideGameInfoHolder {
    private ArrayList<GuideAlreadyPlayGameInfo> alreadyPlayGames;
    private ArrayList<GuideAlsoPlayGameInfo> alsoPlayGames;
    private ArrayList<GuideAlsoPlayGameInfo> recommendedGames;
    private HashMap<String, String> extras;

    @Inject
    public DataSource2() {
    }

    @Override
    public void setAlreadyPlayGames(ArrayList<GuideAlreadyPlayGameInfo> games) {
        alreadyPlayGames = games;
    }

    @Override
    public ArrayList<GuideAlreadyPlayGameInfo> getAlreadyPlayGames() {
        return alreadyPlayGames;
    }

    @Override
    public void setAlsoPlayGames(ArrayList<GuideAlsoPlayGameInfo> games) {
        alsoPlayGames = games;
    }

    @Override
    public ArrayList<GuideAlsoPlayGameInfo> getAlsoPlayGames() {
        return alsoPlayGames;
    }

    @Override
    public void setRecommendedGames(ArrayList<GuideAlsoPlayGameInfo> games) {
        recommendedGames = games;
    }

    @Override
    public ArrayList<GuideAlsoPlayGameInfo> getRecommendedGames() {
        return recommendedGames;
    }

    @Override
    public void setExtras(HashMap<String, String> hashMap) {
        extras = hashMap;
    }

    @Override
    public HashMap<String, String> getExtras() {
        return extras;
    }
}
