/*
 * Backs a RecyclerView list of FocusGameBean rows, where each bean's flags pick one of four
 * layouts: a selectable game card, a blank row, a loading row or a skip row. getItemViewType maps
 * each bean to a type code, onCreateViewHolder inflates the matching layout into one of the inner
 * holder classes, and onBindViewHolder branches on the holder's class to fill it. A tap on a game
 * card flips isSelected on the bean itself and rebinds that row, so the selection state lives in
 * the visibleItems list rather than in the views.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.splashlibrary.R;
import com.privetix.splashlibrary.entity.FocusGameBean;

public class FocusGameAdapter extends BaseListAdapter<FocusGameBean, RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder; they must stay
     * distinct, and any code other than game, loading or skip falls through to the blank layout.
     */
    private static final int TYPE_GAME = 0;

    private static final int TYPE_BLANK = 1;

    private static final int TYPE_LOADING = 2;

    private static final int TYPE_SKIP = 3;

    @Override
    public int getItemViewType(int position) {
        // A null bean is allowed here and becomes a game row. The flags are tested in a fixed
        // order, so a bean that is both blank and loading renders as blank.
        FocusGameBean auth = visibleItems.get(position);
        if (auth != null) {
            if (auth.isBlank) {
                return TYPE_BLANK;
            }
            if (auth.isLoading){
                return TYPE_LOADING;
            }
            if (auth.isSkip){
                return TYPE_SKIP;
            }
        }
        return TYPE_GAME;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unmatched type reaches the last return and gets the blank layout, so a new type needs
        // a branch here as well as in getItemViewType.
        if (viewType == TYPE_GAME) {
            return new GameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus_game, parent, false));
        }
        if (viewType == TYPE_LOADING) {
            return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus_loading, parent, false));
        }
        if (viewType == TYPE_SKIP) {
            return new SkipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus_game_skip, parent, false));
        }

        return new BlankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus_game_blank, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are told apart by class rather than by view type, so each branch must match the
        // holder that onCreateViewHolder builds for that type.
        if (holder instanceof GameViewHolder) {
            final FocusGameBean bean = visibleItems.get(position);
            GameViewHolder viewHolder = (GameViewHolder) holder;
            if (bean != null) {
                // The existing width and height are copied into new LinearLayout.LayoutParams so
                // that only the bottom margin changes.
                ViewGroup.LayoutParams lp = ((GameViewHolder) holder).rootView.getLayoutParams();
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(lp);
                // Only the last row gets a 35dp bottom margin, converted to pixels. Every other
                // row is reset to zero, because a recycled holder that once sat last would
                // otherwise keep the gap.
                if (position == visibleItems.size() - 1) {
                    lp2.setMargins(0, 0, 0, DensityUtils.dip2px(AgentInit.context, 35));
                    ((GameViewHolder) holder).rootView.setLayoutParams(lp2);
                } else {
                    lp2.setMargins(0, 0, 0, 0);
                    ((GameViewHolder) holder).rootView.setLayoutParams(lp2);
                }
                viewHolder.nameText.setText(bean.gameName);
                //游戏图标
                SkeletonDI.getInstance().getImageLoader().display(bean.icon, viewHolder.iconView);
                //游戏背景
                SkeletonDI.getInstance().getImageLoader().display(bean.bgIcon, viewHolder.backgroundView, DisplayOptions2.optionsForResource(R.drawable.item_blank_game));
                //是否关注的图片和遮罩
                if (bean.isSelected) {
                    // Selected games show the checked icon with the grey overlay hidden;
                    // unselected games show the unchecked icon under a visible overlay.
                    viewHolder.selectIcon.setImageResource(R.drawable.focus_game_check);
                    viewHolder.greyView.setVisibility(View.GONE);
                } else {
                    viewHolder.selectIcon.setImageResource(R.drawable.focus_game_unchecked);
                    viewHolder.greyView.setVisibility(View.VISIBLE);
                }
                // A new listener is set on every bind, so it captures the current bean. The tap
                // reports only when selection turns on, and notifyItemChanged makes this method
                // run again to redraw the icon and overlay.
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.isSelected = !bean.isSelected;
                        if (bean.isSelected) {
                            //关注
                            EventReporter.reportAppLaunchGuide(2, 3, bean.gameName,"0", 0);
                        }
                        notifyItemChanged(position);
                    }
                });
            }

        }else if (holder instanceof LoadingViewHolder){
           LoadingViewHolder viewHolder = (LoadingViewHolder) holder;
        }else if (holder instanceof BlankViewHolder){
            BlankViewHolder viewHolder = (BlankViewHolder) holder;
        }else if (holder instanceof SkipViewHolder){
            SkipViewHolder viewHolder = (SkipViewHolder) holder;
            // Tapping skip reports the event and opens the default main page with the context held
            // by SkeletonDI, not the view's context.
            viewHolder.skipText.setOnClickListener(v -> {
                EventReporter.reportAppLaunchGuide(2, 5, "0","0", 0);
                SkeletonDI.getInstance().getAppModule().openMainPageDefault(SkeletonDI.getInstance().getContext());
            });
        }
    }

    /**
     * Caches the skip row's text view, which is the only view onBindViewHolder touches for this
     * type.
     */
    public class SkipViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView skipText;

        public SkipViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            skipText = (TextView) itemView.findViewById(R.id.tv_skip);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        private View rootView;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }
    }

    public class BlankViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView loadingText;
        public BlankViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            loadingText = (TextView) itemView.findViewById(R.id.tv_loading_text);

        }

    }
    /**
     * Looks up the card's views once per holder. rootView is the inner R.id.root_layout view, not
     * itemView, so margins and clicks apply to that inner view.
     */
    public class GameViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private ImageView backgroundView;
        private TextView nameText;
        private ImageView selectIcon;
        private View rootView;
        private View greyView;

        public GameViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_layout);
            iconView = (ImageView) itemView.findViewById(R.id.game_item_icon);
            backgroundView = (ImageView) itemView.findViewById(R.id.game_item_bg);
            nameText = (TextView) itemView.findViewById(R.id.game_item_name);
            selectIcon = (ImageView) itemView.findViewById(R.id.select_icon);
            greyView = itemView.findViewById(R.id.view_grey);
        }

    }
}
