package unnamed;

import com.privetix.playerpage.R;

/**
 * The type Player layout ids.
 */
public class PlayerLayoutIds {
    /**
     * The Front loading layout.
     */
    public int frontLoadingLayout = R.layout.item_video_player_front_loading;    // 加载布局

    /**
     * The Start layout.
     */
    public int startLayout = R.layout.item_video_player_start;                  // 开始布局
    /**
     * The Start layout alt.
     */
    public int startLayoutAlt = R.layout.item_video_player_start;               // 备用开始布局
    /**
     * The Control loading layout.
     */
    public int controlLoadingLayout = R.layout.player_control_loading_view;     // 加载布局
    /**
     * The Sponsor layout.
     */
    public int sponsorLayout = R.layout.player_control_sponsor_view;            // 打赏布局
    /**
     * The Sponsor full layout.
     */
    public int sponsorFullLayout = R.layout.player_control_sponsor_view_full_screen; // 全屏打赏布局

}
