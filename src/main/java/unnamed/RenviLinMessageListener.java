package unnamed;

import com.privetix.imlibrary.im.message.RenviLinWrapMessage;

/**
 * Callback that receives one RenviLinWrapMessage per call.
 */
public interface RenviLinMessageListener {
    void onRenviLinMessage(RenviLinWrapMessage renviLinMessage);
}
