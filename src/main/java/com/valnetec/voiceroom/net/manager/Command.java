package com.valnetec.voiceroom.net.manager;

/** A function of an app that the server may call on this side: the app id and the function name. */
public class Command {

    public final short appId;

    public final String fn;

    public Command(int appId, String fn) {
        this.appId = (short) appId;
        this.fn = fn;
    }

    public short getAppId() {
        return appId;
    }

    public String getFn() {
        return fn;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Command)) {
            return false;
        }
        Command other = (Command) o;
        return appId == other.appId && (fn == null ? other.fn == null : fn.equals(other.fn));
    }

    @Override
    public int hashCode() {
        return appId * 31 + (fn == null ? 0 : fn.hashCode());
    }

    @Override
    public String toString() {
        return appId + ":" + fn;
    }
}
