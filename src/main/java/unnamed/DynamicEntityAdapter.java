/*
 * Shows a list of dynamic entities in a RecyclerView, with every row built and filled by a
 * DynamicViewHolder. The two adapter callbacks only forward to public create and bind methods, so
 * a subclass can override those instead.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;

import java.util.List;

public class DynamicEntityAdapter extends
        RecyclerView.Adapter<DynamicViewHolder> {
    private Activity activity;
    private List<BaseDynamicEntity> entities;

    public DynamicEntityAdapter(Activity activity,
                                List<BaseDynamicEntity> entities) {
        this.activity = activity;
        this.entities = entities;
    }

    @Override
    public DynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDynamicViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(DynamicViewHolder holder, int position) {
        bindEntity(holder, position);
    }

    /**
     * viewType is ignored, so every row uses the same holder type, built from the activity and the
     * parent.
     */
    public DynamicViewHolder createDynamicViewHolder(ViewGroup parent, int viewType) {
        return new DynamicViewHolder(activity, parent);
    }

    public void bindEntity(DynamicViewHolder holder, int position) {
        BaseDynamicEntity entity = entities.get(position);
        holder.bind(entity);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so bindEntity is never reached and no get on a null
        // list is attempted.
        return entities == null ? 0 : entities.size();
    }

}
