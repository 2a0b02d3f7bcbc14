package com.valnetec.voiceroom.net.manager.plugin;

/**
 * Holds plugins: attach and detach them, and find the one of a type.
 */
public interface IPluginManager {
    /** Sets the manager up; plugins attach after this. */
    void init();

    boolean attachPlugin(AbstractPlugin plugin);

    boolean detachPlugin(AbstractPlugin plugin);

    /** The attached plugin that is an instance of type, or null. */
    <T> T getPlugin(Class<T> type);
}
