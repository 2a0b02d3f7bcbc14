/*
 * Binds hunter rows in a list. Each item whose blogType marks a standard user goes to the single
 * delegate. The delegate first fills the shared head through bindHunterInfo (avatar, name, rating,
 * label picture, up to three category tags and service tags), then sets extras that depend on the
 * style chosen at construction. Full style shows the arrow, the accept badge and the voice-room
 * strip; compact style shows only an invite icon for other users. Taps go to the voice-room
 * service, the order module's game-info and page-jump screens, promotion stats, and the optional
 * long-press listener.
 */
package unnamed;

import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.dynamic.entity.DynamicHunterServiceConfigEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterCategoryEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterCategoryServiceConfigEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity;
import com.privetix.skeleton.modules.dynamic.entity.LabelEntity;
import com.privetix.ui.R;
import com.privetix.ui.view.UserTagTextView;
import com.privetix.ui.view.WebPImageView;
import com.privetix.ui.view.ratingbar.CustomRatingBar;
import com.privetix.ui.viewgroup.identification.IdentificationAvatar;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class HunterListAdapter extends MultiItemTypeAdapter<BaseHunterInfoEntity> {

    /**
     * Passed to the order module's game-info screen when one of the category tags is tapped.
     */
    private FragmentManager fragmentManager;

    /**
     * Either STYLE_COMPACT or STYLE_FULL; any other value only hides the arrow and the accept
     * badge, leaving the invite icon and the voice strip as the layout or a recycled row left
     * them.
     */
    private int style;
    public static final int STYLE_COMPACT = 8;
    public static final int STYLE_FULL = 9;

    /**
     * Only the Activity constructor sets this field, so rows built through the Context constructor
     * hand null to the voice-room service when the voice strip is tapped.
     */
    private Activity activity;

    /**
     * Stays null unless set; the head's long press returns true either way, so the press is
     * consumed even with no listener.
     */
    private OnItemLongClickListener onItemLongClickListener;

    /** A long press on a row's head (FocusHunterActivity offers to unfollow). */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(ViewHolder holder, int position, BaseHunterInfoEntity item);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * Always uses the full style and keeps the activity for voice-room entry.
     */
    public HunterListAdapter(Activity context, List<BaseHunterInfoEntity> datas, FragmentManager fragmentManager) {
        super(context, datas);
        this.style = STYLE_FULL;
        this.fragmentManager = fragmentManager;
        addItemViewDelegate(new HunterItemDelegate());
        this.activity = context;
    }

    /**
     * The caller picks the style; the activity field is not set here.
     */
    public HunterListAdapter(Context context, List<BaseHunterInfoEntity> datas, int style, FragmentManager fragmentManager) {
        super(context, datas);
        this.style = style;
        this.fragmentManager = fragmentManager;
        addItemViewDelegate(new HunterItemDelegate());
    }

    class HunterItemDelegate implements ItemViewDelegate<BaseHunterInfoEntity> {

        private HunterItemDelegate() {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.renvilin_item_hunter_info;

        }

        @Override
        public boolean isForViewType(BaseHunterInfoEntity item, int position) {
            // Null items and other blog types are not claimed by this delegate and are left to any
            // other delegate registered with the base adapter.
            return item != null && item.blogType == BaseHunterInfoEntity.STANDARD_USER_INFO;
        }

        @Override
        public void convert(ViewHolder holder, BaseHunterInfoEntity item, int position) throws ParseException {
            // The head is bound before the style extras; bindHunterInfo skips itself when user or
            // hunter is missing, and the early return below skips the extras in the same case.
            bindHunterInfo(holder, item, position);
            ImageView ivGo = holder.getView(R.id.iv_go);

            TextView tvCanOrder = holder.getView(R.id.tv_can_order);
            WebPImageView voiceView = holder.getView(R.id.voiceView);
            RelativeLayout ll = holder.getView(R.id.voice_tip_ll);

            /**
             * 设置 跳转到相应的直播间
             */
            ll.setOnClickListener(v -> {
                SkeletonDI.get().voiceRoomService().enterVoiceRoom(activity, item.VoiceRoom.getCocosRoomId(), item.VoiceRoom.getVoiceRoomId() + "", item.VoiceRoom.getRoomType(), TextUtils.isEmpty(item.VoiceRoom.getPresenterBid()) ? "0" : item.VoiceRoom.getPresenterBid(), item.VoiceRoom.getRoomStatusFormat(), 0, 0, 7);
            });

            // A failed load is printed and swallowed so the rest of the row still binds.
            try {
                voiceView.loadWebP("home_voice_room_icon.webp", Integer.MAX_VALUE, 1, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (item.user == null || item.hunter == null) {
                return;
            }
            //判断性别
            boolean male = item.user.gender != 2;
            // Each branch sets both the shown and the hidden state because rows are recycled, and
            // a view left untouched would keep the previous item's visibility.
            if (style == STYLE_FULL) {
                ivGo.setVisibility(View.VISIBLE);
                if (item.hunter.acceptStatus == 1) {
                    tvCanOrder.setVisibility(View.VISIBLE);
                } else {
                    tvCanOrder.setVisibility(View.GONE);
                }
                if (item.VoiceRoom != null) {
                    ll.setVisibility(View.VISIBLE);
                } else {
                    ll.setVisibility(View.GONE);
                }
            } else if (style == STYLE_COMPACT) {
                tvCanOrder.setVisibility(View.GONE);
                ivGo.setVisibility(View.GONE);
                ImageView ivYue = holder.getView(R.id.iv_yue);
                // The invite icon is hidden for the signed-in account's own row and for host
                // hunters; for example, a row whose bid equals the account bid gets isMOne true
                // and the icon becomes GONE.
                boolean isMOne = item.user.bid.equals(SkeletonDI.get().getAccountService().getBid());
                boolean isHost = false;
                if (item.hunter != null && item.hunter.isHostHunter()) {
                    isHost = true;
                }
                if (isMOne || isHost) {
                    ivYue.setVisibility(View.GONE);
                } else {
                    ivYue.setVisibility(View.VISIBLE);
                }
                ivYue.setSelected(male);
            } else {
                tvCanOrder.setVisibility(View.GONE);
                ivGo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the head views shared by every style; when user or hunter is null it returns before
     * touching any view, so a recycled row keeps what it last showed.
     */
    private void bindHunterInfo(final ViewHolder holder, final BaseHunterInfoEntity hunterEntity, final int position) {

        if (hunterEntity.user == null || hunterEntity.hunter == null) {
            return;
        }

        // 用户信息
        final BaseUserInfo user = hunterEntity.user;
        Boolean male = user.gender != 2;
        //猎人信息
        final HunterEntity hunter = hunterEntity.hunter;
        List<LabelEntity> labelEntities = hunterEntity.Label;
        //标签
        ImageView ivLableP = holder.getView(R.id.iv_lable);
        // Only the first label's picture is loaded; any further labels are not shown.
        if (labelEntities != null && labelEntities.size() > 0) {
            ivLableP.setVisibility(View.VISIBLE);
            SkeletonDI.get().imageLoader().load(labelEntities.get(0).labelPicUrl, ivLableP);
        } else {
            ivLableP.setVisibility(View.GONE);
        }

        // 头像
        IdentificationAvatar avatar = holder.getView(R.id.identity_avatar);
        // 昵称
        TextView tvName = holder.getView(R.id.tv_user_name);
        CustomRatingBar ratingBar = holder.getView(R.id.custom_rb_star);
        // 种类
        TextView tvTag1 = holder.getView(R.id.tv_user_tag1);
        TextView tvTag2 = holder.getView(R.id.tv_user_tag2);
        TextView tvTag3 = holder.getView(R.id.tv_user_tag3);
        UserTagTextView tvConfig = holder.getView(R.id.tv_config_info);

        RelativeLayout viewStandardHead = holder.getView(R.id.view_standard_head);

        avatar.setUserInfo(user);
        avatar.setAvatarImage(user.getPortraitUrl(2));
        avatar.setInVoiceRoom(hunterEntity.VoiceRoom);
        tvName.setText(user.nickname);
        // The rating bar is display-only here, with fixed spacing, text size and style.
        ratingBar.setHunter(hunter).setEditable(false).setStarSpacing(12).setScoreTextSize(12).setStyle(1);

        List<HunterCategoryServiceConfigEntity> hunterCategoryList = hunterEntity.hunterCategoryList;
        //游戏种类
        if (hunterCategoryList != null && !hunterCategoryList.isEmpty()) {
            tvTag1.setVisibility(View.VISIBLE);
            // Captured in a final local so each tag's lambda opens its own row's category.
            final HunterCategoryEntity category = hunterCategoryList.get(0).hunterCategory;
            tvTag1.setOnClickListener(v -> SkeletonDI.get().orderMod().showGameInfo(fragmentManager, user.bid, category.categoryName, category.categoryId));
            tvTag1.setText(hunterCategoryList.get(0).hunterCategory.categoryName);
        } else {
            tvTag1.setVisibility(View.GONE);
        }
        if (hunterCategoryList != null && !hunterCategoryList.isEmpty() && hunterCategoryList.size() >= 2) {
            tvTag2.setVisibility(View.VISIBLE);
            final HunterCategoryEntity category = hunterCategoryList.get(1).hunterCategory;
            tvTag2.setOnClickListener(v -> SkeletonDI.get().orderMod().showGameInfo(fragmentManager, user.bid, category.categoryName, category.categoryId));
            tvTag2.setText(hunterCategoryList.get(1).hunterCategory.categoryName);
        } else {
            tvTag2.setVisibility(View.GONE);
        }
        if (hunterCategoryList != null && !hunterCategoryList.isEmpty() && hunterCategoryList.size() >= 3) {
            tvTag3.setVisibility(View.VISIBLE);
            final HunterCategoryEntity category = hunterCategoryList.get(2).hunterCategory;
            tvTag3.setOnClickListener(v -> SkeletonDI.get().orderMod().showGameInfo(fragmentManager, user.bid, category.categoryName, category.categoryId));
            tvTag3.setText(hunterCategoryList.get(2).hunterCategory.categoryName);
        } else {
            tvTag3.setVisibility(View.GONE);
        }


        //游戏的服务
        if (hunterCategoryList != null && hunterCategoryList.size() == 1 && !TextUtils.isEmpty(hunterCategoryList.get(0).hunterCategory.categoryName) && hunterCategoryList.get(0).hunterServiceConfigList != null) {
            List<String> tagNames = new ArrayList<>();
            for (DynamicHunterServiceConfigEntity configEntity : hunterCategoryList.get(0).hunterServiceConfigList) {
                if (!TextUtils.isEmpty(configEntity.hunterServiceConfigAlias.alias)) {
                    tagNames.add(configEntity.hunterServiceConfigAlias.alias);
                } else if (!TextUtils.isEmpty(configEntity.hunterServiceConfig.configValue)) {
                    tagNames.add(configEntity.hunterServiceConfig.configValue);
                }
            }
            tvConfig.setVisibility(View.VISIBLE);
            tvConfig.setTags(tagNames, "●");
        } else {
            tvConfig.setVisibility(View.GONE);
        }
        // Every tag's selected state follows the same gender flag as the invite icon.
        tvTag1.setSelected(male);
        tvTag2.setSelected(male);
        tvTag3.setSelected(male);
        tvConfig.setSelected(male);
        //猎人信息
        viewStandardHead.setOnClickListener(v -> {
            if (!user.bid.equals(SkeletonDI.get().getAccountService().getBid())) {
                RenviLinPromotionStatsManager.getInstance().showPromotion("", hunterEntity.hunter.bid, "0", style, hunterEntity.spreadUser, hunterEntity.recommendUser);
                SkeletonDI.get().orderMod().newPageJumpManager().setShareInfo(v.getContext(), user.bid, user.nickname, user.getPortraitUrl(2)).setType(1).show();
            }
        });
        // Returning true consumes the long press so the head's click does not also fire; the
        // reported position is the one captured at this bind.
        viewStandardHead.setOnLongClickListener(v -> {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(holder, position, hunterEntity);
            }
            return true;
        });
    }

}
