package unnamed;

import android.content.Context;

import com.valnetec.base.utils.ThreadPool;
import com.valnetec.voiceroom.net.server.IAccountLogic;

/**
 * Start-up settings of the room SDK: the context, whether the network service runs in its own
 * process, the account logic, the room message types, the shared thread pool and the messenger
 * the app plugs in.
 */
public class RoomConfig {
    public final Context context;
    public final boolean isStartService;
    public final IAccountLogic accountLogic;
    public final AbstractMessageTypeRegistry messageDefinition;
    public ThreadPool threadPool;
    public MessageService messenger;

    public RoomConfig(Context context, boolean isStartService, IAccountLogic accountLogic,
                      AbstractMessageTypeRegistry messageDefinition) {
        this.context = context;
        this.isStartService = isStartService;
        this.accountLogic = accountLogic;
        this.messageDefinition = messageDefinition;
    }
}
