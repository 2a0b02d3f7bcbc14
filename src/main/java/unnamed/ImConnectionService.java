package unnamed;

import com.valnetec.voiceroom.net.client.NetworkClient;
import com.valnetec.voiceroom.net.server.IAccountLogic;

/**
 * The IM long connection as the app's pollers and screens see it: connected while the IM account
 * logic is logged in; a reconnect authenticates and connects again through LdConnector on a
 * worker thread.
 */
public class ImConnectionService {

    private static final ImConnectionService INSTANCE = new ImConnectionService();

    public static ImConnectionService getInstance() {
        return INSTANCE;
    }

    public ImConnectionService getClient() {
        return this;
    }

    /** The IM login status: 2 while logged in, 1 while connecting, 0 otherwise. */
    public int getState() {
        IAccountLogic logic = NetworkClient.getAccountLogic();
        return logic == null ? 0 : logic.getLoginStatus();
    }

    public boolean isConnected() {
        return getState() == 2;
    }

    public void ensureConnected() {
        if (!isConnected()) {
            reconnect();
        }
    }

    public void reconnect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new LdConnector().connect();
            }
        }, "im-reconnect").start();
    }
}
