package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.DyStatuEntity;

public interface DynamicStatusLoader {
    /**
     * The status arrives through callback; the returned ScrollStateListener goes back to the
     * caller.
     */
    ScrollStateListener loadStatus(ResultCallback2<DyStatuEntity> callback);
}
