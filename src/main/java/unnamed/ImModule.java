package unnamed;

import com.privetix.skeleton.modules.im.entity.OtherSpecialStatus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM plugin. AppInitializer2 adds it to its modules and passes it to AppComponentsBuilder,
 * which hands it out as the component's ImModule3; it has no work of its own at start, resume or
 * pause, and keeps the receivers' special-care statuses the chat sends with.
 */
public class ImModule implements ImModule3 {
    private final Map<String, OtherSpecialStatus> specialStatusMap = new ConcurrentHashMap<>();

    @Override
    public Map<String, OtherSpecialStatus> getSpecialStatusMap() {
        return specialStatusMap;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {
    }
}
