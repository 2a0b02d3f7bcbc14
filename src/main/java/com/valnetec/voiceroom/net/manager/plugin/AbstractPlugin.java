package com.valnetec.voiceroom.net.manager.plugin;

import com.valnetec.voiceroom.net.manager.BaseManager;

/**
 * A manager that lives inside a plugin manager: attached (and set up) with it, detached (and
 * released) when taken out.
 */
public abstract class AbstractPlugin extends BaseManager implements IManagerPlugin {

    private BasePluginManager pluginManager;

    /** Called once the plugin has been added to manager and set up. */
    public void onAttach(BasePluginManager manager) {
        this.pluginManager = manager;
    }

    /** Called when the plugin is taken out of its manager, before it is released. */
    public void onDetach() {
        this.pluginManager = null;
    }

    /** The manager holding this plugin, or null while it is not attached. */
    public BasePluginManager getPluginManager() {
        return pluginManager;
    }
}
