package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of the app's startup report (StatsReporter.reportStartup): the game id the app
 * reports for.
 */
public class StartupProvider {

    public Map<String, String> buildStartupParams(int gameId) {
        Map<String, String> params = new HashMap<>();
        params.put("gameid", String.valueOf(gameId));
        return params;
    }
}
