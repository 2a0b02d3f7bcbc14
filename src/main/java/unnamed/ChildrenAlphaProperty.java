/*
 * Lets an animator fade all children of a ViewGroup together, keeping the last alpha set in a view
 * tag on the group so get can return it later.
 */
package unnamed;

import android.support.design.R;
import android.util.Property;
import android.view.ViewGroup;

/** Property that handles alpha for children of a ViewGroup. */
public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

    public static final Property<ViewGroup, Float> CHILDREN_ALPHA =
            new ChildrenAlphaProperty("childrenAlpha");

    @Override
    public Float get(ViewGroup object) {
        return getChildrenAlpha(object);
    }

    @Override
    public void set(ViewGroup object, Float value) {
        setChildrenAlpha(object, value);
    }

    private ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    public Float getChildrenAlpha(ViewGroup viewGroup) {
        // Returns 1 when no alpha has been stored yet.
        Float value = (Float) viewGroup.getTag(R.id.mtrl_internal_children_alpha_tag);
        return value == null ? 1F : value;
    }

    /**
     * Only children present at call time get the alpha; a child added later keeps its own until
     * the next set. A null alpha throws on unboxing.
     */
    public void setChildrenAlpha(ViewGroup viewGroup, Float alpha) {
        float value = alpha;
        viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, value);
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            viewGroup.getChildAt(i).setAlpha(value);
        }
    }
}
