/*
 * Holds process-wide static references: the transmitter set by init and one LDMessageBuilder
 * created on first request.
 */
package com.valnetec.voiceroom.net.server;

import com.valnetec.voiceroom.net.utils.LDMessageBuilder;

class ServiceCore {

    private static ITransmitter.Server sTransmitter;

    private static LDMessageBuilder sMessageBuilder;

    private static boolean isUidTypeString = false;

    public static void init(ITransmitter.Server tx) {
        sTransmitter = tx;
    }

    static void setUidTypeString(boolean isUidTypeString) {
        ServiceCore.isUidTypeString = isUidTypeString;
    }

    static ITransmitter.Server getTransmitter() {
        return sTransmitter;
    }

    /**
     * The builder reads the uid-type flag only when first built, so setUidTypeString must run
     * before the first call; later changes leave it unchanged.
     */
    static LDMessageBuilder getMessageBuilder() {
        if (sMessageBuilder == null) {
            sMessageBuilder = new LDMessageBuilder(isUidTypeString);
        }
        return sMessageBuilder;
    }
}
