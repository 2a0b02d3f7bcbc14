package unnamed;

import com.valnetec.voiceroom.net.auth.OnAccountListener;

/**
 * An account listener that hears nothing until a subclass overrides what it needs.
 */
public abstract class AccountListener implements OnAccountListener {
    @Override
    public void onLogined(int eid) {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onKick(int code) {
    }
}
