package unnamed;

import com.privetix.skeleton.modules.userhehavior.entity.SynchronizeEntity;

/** Posted on the EventBus with a dynamic's current counts, so other screens show the same numbers. */
public class SynchronizeEvent {

    private final SynchronizeEntity entity;

    public SynchronizeEvent(SynchronizeEntity entity) {
        this.entity = entity;
    }

    public SynchronizeEntity getEntity() {
        return entity;
    }
}
