/*
 * Static entry point that sets up the SDK once and hands out its shared services. init fills in
 * default handlers, then initializes the network client, AppHolder and the message type registry;
 * the handler getters read the stored params, so calling them before init throws
 * NullPointerException.
 */
package unnamed;

import com.valnetec.base.db.IDatabaseExecutor;
import com.valnetec.voiceroom.net.client.NetworkClient;
import com.valnetec.voiceroom.net.server.ILdController;

import im.coco.sdk.message.CocoMessage;

public class IMClient {
    private IMClient(){

    }

    private static volatile boolean initialized = false;
    private static IMClientParams params;
    public static final String TAG = "IMClient";

    public static void init(IMClientParams clientParams){
        // Later calls are ignored, even with different parameters.
        if(!initialized){
            // Works on a copy, so setting handler fields on the caller's object after init has no
            // effect.
            params = new IMClientParams(clientParams);
            if(params.logicHandler == null){
                params.logicHandler = new TalkProcessor();
            }
            if(params.statisticsHandler == null){
                params.statisticsHandler = new MessageResolverImpl();
            }
            NetworkClient.init(params);
            // IMDatabase2 reads its Context and uid from AppHolder, so getDatabase depends on this
            // step.
            AppHolder.init(params.context, params.accountLogic);
            CocoMessage.registerMessageType(params.config);
            initialized = true;
        }
    }

    public static MessageManager2 getMessageManager(){
        return MessageManager3.getInstance();
    }

    public static ILdController getLdController(){
        return NetworkClient.getLdController();
    }

    public static TalkApi getLogicHandler(){
        return params.logicHandler;
    }

    public static MessageResolver2 getStatisticsHandler(){
        return params.statisticsHandler;
    }

    public static IDatabaseExecutor getDatabase(String uid){
        return IMDatabase2.getInstance(uid);
    }

}
