package com.valnetec.net.manager.plugin;

/**
 * A plugin of a plugin manager. getClassIndex names the type it is found by; a plugin manager
 * holds at most one plugin per index.
 */
public interface IManagerPlugin {

    Class<? extends IManagerPlugin> getClassIndex();
}
