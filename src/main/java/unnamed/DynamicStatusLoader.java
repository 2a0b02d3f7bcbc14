package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.DyStatuEntity;

public interface DynamicStatusLoader {
    /**
     * The status arrives through callback; the returned Cancelable goes back to the
     * caller.
     */
    Cancelable loadStatus(ResultCallback2<DyStatuEntity> callback);
}
