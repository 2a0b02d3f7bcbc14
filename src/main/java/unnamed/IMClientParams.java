/*
 * Initialization parameters for IMClient, adding a message type factory and two optional handlers
 * to the network parameters; handlers left null are replaced with defaults by IMClient.init.
 */
package unnamed;

import android.content.Context;

import com.valnetec.voiceroom.net.NetworkInitParams;
import com.valnetec.voiceroom.net.server.IAccountLogic;

public class IMClientParams extends NetworkInitParams {
    public TalkApi logicHandler;
    public MessageResolver2 statisticsHandler;
    public final MessageTypeFactory config;
    public IMClientParams(Context context, boolean log,IAccountLogic accountLogic, MessageTypeFactory config) {
        super(context, log, accountLogic);
        this.config = config;
    }

    /**
     * Copies the handler and factory references, not the objects they point to.
     */
    public IMClientParams(IMClientParams params){
        super(params);
        this.config = params.config;
        this.logicHandler = params.logicHandler;
        this.statisticsHandler = params.statisticsHandler;
    }
}
