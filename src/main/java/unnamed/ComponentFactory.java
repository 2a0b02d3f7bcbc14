package unnamed;

import com.valnetec.base.LibBaseContext;
import com.valnetec.base.db.IDatabaseExecutor;

import im.coco.room.sdk.message.CocoMessage;

/**
 * The parts of the room message SDK: set up by init with the room config, then handed out to the
 * room client and the message handlers.
 */
public final class ComponentFactory {
    private static RoomConfig sConfig;
    private static TalkProcessor2 sTalkProcessor;
    private static MessageResolver sMessageResolver;

    private ComponentFactory() {
    }

    /** Keeps the config and registers its room message types. */
    public static synchronized void init(RoomConfig config) {
        sConfig = config;
        LibBaseContext.initContext(config.context);
        if (config.messageDefinition != null) {
            CocoMessage.registerMessageType(config.messageDefinition);
        }
    }

    /** The messenger the app gave in the config; init must have run with one. */
    public static synchronized MessageService getMessenger() {
        if (sConfig == null || sConfig.messenger == null) {
            throw new IllegalStateException("ComponentFactory: no messenger in the RoomConfig");
        }
        return sConfig.messenger;
    }

    public static synchronized TalkProcessor2 getTalkProcessor() {
        if (sTalkProcessor == null) {
            sTalkProcessor = new CocoTalkProcessor();
        }
        return sTalkProcessor;
    }

    public static synchronized MessageResolver getMessageResolver() {
        if (sMessageResolver == null) {
            sMessageResolver = new CocoMessageResolver();
        }
        return sMessageResolver;
    }

    /** The message database of this user. */
    public static IDatabaseExecutor openDatabase(String userId) {
        return IMDatabase.forUser(userId);
    }
}
