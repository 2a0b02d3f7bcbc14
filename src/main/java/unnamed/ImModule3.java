package unnamed;

import com.privetix.skeleton.modules.im.entity.OtherSpecialStatus;

import java.util.Map;

/**
 * The instant-message module as the app component hands it out (ImModule).
 */
public interface ImModule3 extends LoadingStateView {

    /**
     * Per receiver id, whether the receiver gives the current user special care, and when that
     * was last asked; the chat sends with this flag.
     */
    Map<String, OtherSpecialStatus> getSpecialStatusMap();

    /** The IM long connection (state, reconnect). */
    default ImConnectionService getConnection() {
        return ImConnectionService.getInstance();
    }
}
