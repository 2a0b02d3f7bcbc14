package unnamed;

import com.privetix.dialog.R;

/** The layouts an ExpansionView inflates for its loading, empty and error states. */
public class ExpansionViewConfig {
    public final int loadingLayoutId;
    public final int emptyLayoutId;
    public final int errorLayoutId;

    public ExpansionViewConfig() {
        this(R.layout.expansion_view_small_loading, R.layout.expansion_view_error, R.layout.expansion_view_error);
    }

    public ExpansionViewConfig(int loadingLayoutId, int emptyLayoutId, int errorLayoutId) {
        this.loadingLayoutId = loadingLayoutId;
        this.emptyLayoutId = emptyLayoutId;
        this.errorLayoutId = errorLayoutId;
    }
}
