package com.privetix.aipaikeyboard.keyboard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The IM input bar of the chat pages inside a voice room (VoiceRoomChatFragment, CsChatFragment).
 * It sits in a fragment, so its panel fragments are not attached to the host activity by the
 * constructor: the page passes its child FragmentManager to bindFragmentManager.
 */
public class VoiceRoomImEmoticonsKeyBoard extends ImNewEmoticonsKeyBoard {

    public VoiceRoomImEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean attachesToActivity() {
        return false;
    }
}
