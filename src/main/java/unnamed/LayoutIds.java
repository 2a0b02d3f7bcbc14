package unnamed;

import com.privetix.playerpage.R;

/**
 * The type Layout ids.
 */
public class LayoutIds {
    /**
     * The Progress layout.
     */
    public int progressLayout = R.layout.player_control_progress_view; // 进度布局
    /**
     * The Volume layout.
     */
    public int volumeLayout = R.layout.player_control_volume_view;     // 音量布局
    /**
     * The Bright layout.
     */
    public int brightLayout = R.layout.player_control_bright_view;     // 亮度布局
    /**
     * The Placeholder layout.
     */
    public int placeholderLayout;                                                 // 占位布局
}
