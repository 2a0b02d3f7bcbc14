/*
 * Shows a list of FocusUserBean items in a RecyclerView as one of three row kinds: a user card, a
 * blank row or a loading row. getItemViewType picks the kind from each bean's isBlank and
 * isLoading flags, and onCreateViewHolder inflates the layout for that kind. onBindViewHolder
 * fills in user cards only. Tapping a card flips the bean's isSelect flag in place, hands
 * visibleItems to the presenter and redraws that row, so selection state lives in the beans and
 * not in the adapter.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.splashlibrary.R;
import com.privetix.splashlibrary.entity.FocusUserBean;
import com.privetix.ui.viewgroup.identification.IdentificationAvatar;
import com.privetix.ui.viewgroup.identification.IdentificationUserName;

public class FocusUserAdapter extends BaseListAdapter<FocusUserBean, RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Called after every selection toggle; it receives the whole visible list, not only the tapped
     * bean.
     */
    private FocusUserPresenter listener;

    /**
     * Codes returned by getItemViewType and matched in onCreateViewHolder; any value other than 0
     * or 1 falls through to the loading layout.
     */
    private static final int TYPE_NORMAL  = 0;
    private static final int TYPE_BLANK   = 1;
    private static final int TYPE_LOADING = 2;

    public FocusUserAdapter(Context context, FocusUserPresenter listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_NORMAL ?
                new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus_user, parent, false)) :
                viewType == TYPE_BLANK ?
                        new BlankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus_user_blank, parent, false)) :
                        new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus_loading, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        FocusUserBean focusUserBean = visibleItems.get(position);
        // A null bean counts as a normal row. isBlank is checked before isLoading, so a bean with
        // both set to true gets TYPE_BLANK.
        return focusUserBean != null ? (focusUserBean.isBlank ? TYPE_BLANK : (focusUserBean.isLoading ? TYPE_LOADING : TYPE_NORMAL)) : TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            final FocusUserBean bean = (FocusUserBean) this.getItems().get(position);
            //设置外边距
            ViewGroup.LayoutParams layoutParams = userViewHolder.root.getLayoutParams();
            // Fresh LinearLayout.LayoutParams are built from the current ones on each bind, so
            // margins set for an earlier position are replaced when the view is recycled.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(layoutParams);
            if (bean != null) {
                // Only the last visible row gets a 35dp bottom margin instead of 5dp; with 10
                // visible items, only position 9 gets it. Both branches use a 5dp top margin.
                if (position == visibleItems.size() - 1) {
                    lp.setMargins(0, DensityUtils.dpToPx(context,5),0,DensityUtils.dpToPx(context,35));
                    userViewHolder.root.setLayoutParams(lp);
                } else {
                    lp.setMargins(0, DensityUtils.dpToPx(context,5),0,DensityUtils.dpToPx(context,5));
                    userViewHolder.root.setLayoutParams(lp);
                }

                // status, type and webVipLevel are string fields, passed through
                // NumberFormatter.parseInt with 0 as its second argument before they reach the
                // identification views.
                userViewHolder.userName.setIdentification(NumberFormatter.parseInt(bean.status, 0), NumberFormatter.parseInt(bean.type, 0), NumberFormatter.parseInt(bean.webVipLevel, 0), false, false);
                userViewHolder.avatar.setIdentification(NumberFormatter.parseInt(bean.status, 0), NumberFormatter.parseInt(bean.type, 0), 1);
                userViewHolder.avatar.setAvatarImage(bean.normal);
                // Only gender 2 shows the female icon; every other value, including unknown ones,
                // shows the male icon.
                int resID = bean.gender == 2 ? R.drawable.sex_female_icon : R.drawable.sex_male_icon;
                userViewHolder.userName.setUserName(bean.nickname);
                userViewHolder.userName.setSex(resID);
                userViewHolder.content.setText(bean.adwords);
                userViewHolder.fansCount.setText("粉丝数：" + bean.fansNumString);

                // Both branches set the icon visibility and the background, so a recycled view
                // never keeps the previous bean's selected look. INVISIBLE keeps the icon's space
                // in the layout.
                if (bean.isSelect) {
                    userViewHolder.selectIcon.setVisibility(View.VISIBLE);
                    userViewHolder.root.setBackgroundResource(R.drawable.focus_user_bg_select);
                } else {
                    userViewHolder.selectIcon.setVisibility(View.INVISIBLE);
                    userViewHolder.root.setBackgroundResource(R.drawable.focus_user_bg_normal);
                }

                userViewHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the flag on the shared bean itself. The launch-guide event is
                        // reported only when selecting, never when deselecting.
                        bean.isSelect = bean.isSelect ? false : true;
                        if (bean.isSelect) {
                            EventReporter.reportAppLaunchGuide(3, 14, "0", bean.bid, 0);
                        }
                        listener.refreshSelectState(visibleItems);
                        // position is captured when the row is bound, so this redraws that index.
                        // The rebind reads isSelect again and updates the icon and the background.
                        notifyItemChanged(position);
                    }
                });
            }

        } else if (holder instanceof BlankViewHolder) {
            // Nothing is bound for blank and loading rows, so they show only what their inflated
            // layouts contain.
            BlankViewHolder blankViewHolder = (BlankViewHolder) holder;
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
        }

    }

    /**
     * 正常的item
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        /**
         * The inflated item view itself; each bind of a non-null bean resets its margins,
         * background and click listener.
         */
        public View root;
        private IdentificationAvatar avatar;
        private IdentificationUserName userName;
        public TextView content;
        public TextView fansCount;
        public ImageView selectIcon;

        public UserViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            avatar = (IdentificationAvatar) itemView.findViewById(R.id.identity_avatar);
            userName = (IdentificationUserName) itemView.findViewById(R.id.identity_user_name);
            content = (TextView) itemView.findViewById(R.id.user_content);
            fansCount = (TextView) itemView.findViewById(R.id.user_fans);
            selectIcon = (ImageView) itemView.findViewById(R.id.select_icon);
        }
    }

    /**
     * 加载中item
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView loadingText;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            loadingText = (TextView) itemView.findViewById(R.id.tv_loading_text);
        }
    }

    /**
     * 空白item
     */
    public class BlankViewHolder extends RecyclerView.ViewHolder {
        public View root;

        public BlankViewHolder(View itemView) {
            super(itemView);
            root = itemView;
        }
    }
}
