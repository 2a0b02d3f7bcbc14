package unnamed;

import com.privetix.imlibrary.im.message.definition.ImMessageDefinition;
import com.privetix.skeleton.modules.im.entity.OtherSpecialStatus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM plugin. AppInitializer2 adds it to its modules and passes it to AppComponentsBuilder,
 * which hands it out as the component's ImModule3. Its start initializes the IM client (before the
 * order plugin's start asks it for its message manager) over the account logic the room SDK uses
 * too, registers the IM's message handlers (chat, customer service, VIP), and it keeps the
 * receivers' special-care statuses the chat sends with.
 */
public class ImModule implements ImModule3 {
    private final Map<String, OtherSpecialStatus> specialStatusMap = new ConcurrentHashMap<>();

    @Override
    public Map<String, OtherSpecialStatus> getSpecialStatusMap() {
        return specialStatusMap;
    }

    @Override
    public void showLoading() {
        IMClient.init(new IMClientParams(SkeletonDI.appCmp().getAppContext(), false,
                CoreProxy.getAccountManager().getAccountLogic(), new ImMessageDefinition()));
        // chat and customer-service messages are stored with their send results and announced to
        // the talk list (each by its own handler: one message stored twice counted twice as
        // unread); the VIP notice tells the talk list
        IMClient.getMessageManager().addTalkItem(new ChatMessageHandler());
        IMClient.getMessageManager().addTalkItem(new CsMessageHandler());
        IMClient.getMessageManager().addTalkItem(new VipMessageHandler());
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {
    }
}
