/*
 * Creates an ExpansionView for a container. DEFAULT builds a DefaultStateView with a new default
 * ExpansionViewConfig, and because it is not final it can be reassigned.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class StateViewFactory {
    public static StateViewFactory DEFAULT = new StateViewFactory() {
        @Override
        public ExpansionView createStateView(ViewGroup container) {
            return new DefaultStateView(container);
        }
    };

    public abstract ExpansionView createStateView(ViewGroup container);
}
