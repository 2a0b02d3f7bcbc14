package com.valnetec.voiceroom.net.manager.plugin;

import com.valnetec.base.utils.Call;
import com.valnetec.voiceroom.net.manager.BaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A manager made of plugins: one plugin per class index, set up when attached and released when
 * detached or when the manager itself is released.
 */
public abstract class BasePluginManager extends BaseManager implements IPluginManager {

    private final List<AbstractPlugin> plugins = new ArrayList<>();

    @Override
    public boolean attachPlugin(AbstractPlugin plugin) {
        if (plugin == null) {
            return false;
        }
        synchronized (plugins) {
            for (AbstractPlugin attached : plugins) {
                if (attached == plugin || attached.getClassIndex() == plugin.getClassIndex()) {
                    return false;
                }
            }
            plugins.add(plugin);
        }
        plugin.init();
        plugin.onAttach(this);
        return true;
    }

    @Override
    public boolean detachPlugin(AbstractPlugin plugin) {
        boolean removed;
        synchronized (plugins) {
            removed = plugins.remove(plugin);
        }
        if (removed) {
            plugin.onDetach();
            plugin.unInit();
        }
        return removed;
    }

    /** The plugin indexed by type, else the first plugin that is one; null when there is none. */
    @Override
    public <T> T getPlugin(Class<T> type) {
        if (type == null) {
            return null;
        }
        synchronized (plugins) {
            for (AbstractPlugin plugin : plugins) {
                if (plugin.getClassIndex() == type && type.isInstance(plugin)) {
                    return type.cast(plugin);
                }
            }
            for (AbstractPlugin plugin : plugins) {
                if (type.isInstance(plugin)) {
                    return type.cast(plugin);
                }
            }
        }
        return null;
    }

    /** Calls action with each plugin in attach order until it returns true. */
    public void foreachPlugin(Call.Callable<AbstractPlugin, Boolean> action) {
        List<AbstractPlugin> snapshot;
        synchronized (plugins) {
            snapshot = new ArrayList<>(plugins);
        }
        for (AbstractPlugin plugin : snapshot) {
            Boolean stop = action.call(plugin);
            if (stop != null && stop) {
                break;
            }
        }
    }

    /** Releases the manager and detaches every plugin. */
    @Override
    public void unInit() {
        List<AbstractPlugin> snapshot;
        synchronized (plugins) {
            snapshot = new ArrayList<>(plugins);
        }
        for (AbstractPlugin plugin : snapshot) {
            detachPlugin(plugin);
        }
        super.unInit();
    }
}
