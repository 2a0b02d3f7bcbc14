package com.privetix.imlibrary.im.message;

import im.coco.sdk.message.CocoMessage;

/**
 * One chat row of the im lists: the CocoMessage it shows and the time label worked out for it
 * (null when the row shows no time).
 */
public class RenviLinWrapMessage {

    public CocoMessage cocoMessage;

    public String showTime;

    public RenviLinWrapMessage(CocoMessage cocoMessage) {
        this.cocoMessage = cocoMessage;
    }
}
