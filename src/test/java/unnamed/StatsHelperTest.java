package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StatsHelperTest {

    @Test
    public void channelIsKeptWhenStatsInitFails() {
        boolean logging = Logger2.enabled;
        Logger2.enabled = false;
        try {
            // no context: StatsManager.init fails, StatsHelper logs it and keeps the channel
            StatsHelper.init(null, "app-key", "user-key", "3.0");
            assertEquals("3.0", StatsHelper.getChannel());
        } finally {
            Logger2.enabled = logging;
        }
    }
}
