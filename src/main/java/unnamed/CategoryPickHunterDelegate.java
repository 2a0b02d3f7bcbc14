/*
 * Fills the category list's viewType 1 row with up to three hunter cards side by side. convert
 * clears the row's container and works out one square portrait size from the screen width. It then
 * inflates a card per entry, hands each entry that has both a user and a hunter to bindHunter, and
 * adds the card. bindHunter fills the portrait, game tag, price, name, voice clip, rating and sex
 * icon, and wires the IM-page click. It then reads the host's sort type and category name to
 * decide whether the tag and the sex icon show.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.renvilin.homepagelib.R;
import com.privetix.renvilin.homepagelib.entity.CategoryDelegateBean;
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity;
import com.privetix.ui.view.audio.AudioIconView;
import com.privetix.ui.view.ratingbar.CustomRatingBar;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;

public class CategoryPickHunterDelegate extends BaseCategoryDelegate<CategoryDelegateBean> {

    public CategoryPickHunterDelegate(CategoryFilterView host) {
        super(host);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.delegate_home_pick_hunter;
    }

    @Override
    public boolean isForViewType(CategoryDelegateBean item, int position) {
        return item.viewType == 1;
    }

    @Override
    public void convert(ViewHolder holder, CategoryDelegateBean item, int position) throws ParseException {
        // item.data must be an ArrayList of BaseHunterInfoEntity. A null list returns before the
        // container is touched, while an empty one passes and still clears the container below.
        final ArrayList<BaseHunterInfoEntity> hunterList = (ArrayList<BaseHunterInfoEntity>) item.data;
        if (hunterList == null || hunterList.size() < 0) {
            return;
        }
        LinearLayout pickHunterContiner = holder.getView(R.id.fl_pick_hunter_container);
        // Row views are reused, so cards from a previous bind are removed first; without this each
        // bind would append more cards.
        pickHunterContiner.removeAllViews();
        int space = DensityUtils.dip2px(pickHunterContiner.getContext(), 1);
        // Portrait side = (screen width − 44dp) / 3; with a 1080px screen and 3px per dp: (1080 −
        // 72 − 60) / 3 = 316px.
        int itemWidth = (DensityUtils.getScreenWidth(pickHunterContiner.getContext()) - 12 * 2 * space - 5 * 4 * space) / 3;
        for (int i = 0; i < Math.min(3, hunterList.size()); i++) {
            View inflate = LayoutInflater.from(pickHunterContiner.getContext()).inflate(R.layout.item_pick_hunter, pickHunterContiner, false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inflate.getLayoutParams();
            // Slot 0 gets a 12dp start margin and the rest get 10dp, chosen by loop index, so if
            // entry 0 is skipped the first visible card has 10dp.
            int left = (i == 0) ? 12 * space : 10 * space;
            params.setMarginStart(left);

            ImageView hunterIcon = inflate.findViewById(R.id.iv_hunter_icon);
            hunterIcon.getLayoutParams().width = itemWidth;
            hunterIcon.getLayoutParams().height = itemWidth;

            // An entry missing its user or hunter is inflated but never added, so the row can show
            // fewer than three cards.
            if (hunterList.get(i).user == null || hunterList.get(i).hunter == null) {
                continue;
            }
            bindHunter(inflate, hunterList.get(i));
            pickHunterContiner.addView(inflate);
        }
    }

    private void bindHunter(View view, final BaseHunterInfoEntity hunterInfoEntity) {
        final BaseUserInfo user = hunterInfoEntity.user;
        final HunterEntity hunter = hunterInfoEntity.hunter;
        // Only gender 2 counts as female; every other value, including 0, styles the voice icon,
        // tag background and sex icon as male.
        final boolean male = user.gender != 2;
        //头像
        ImageView hunterIcon = view.findViewById(R.id.iv_hunter_icon);
        SkeletonDI.getInstance().getImageManager().display(user.getPortraitUrl(3), hunterIcon, DisplayOptions2.defaultAvatarOptions());
        //游戏标签
        final TextView hunterGameTag = view.findViewById(R.id.tv_hunter_game_tag);
        // The tag gets the first category's name only when that first entry exists and has a
        // hunterCategory; it can still be hidden again near the end of this method.
        if (hunterInfoEntity.hunterCategoryList != null && hunterInfoEntity.hunterCategoryList.size() > 0 && hunterInfoEntity.hunterCategoryList.get(0).hunterCategory != null) {
            hunterGameTag.setVisibility(View.VISIBLE);
            hunterGameTag.setText(hunterInfoEntity.hunterCategoryList.get(0).hunterCategory.categoryName);
        } else {
            hunterGameTag.setVisibility(View.GONE);
        }
        //起始价格
        NumberFormat decimalFormat = new DecimalFormat("#.##");
        TextView hunterPrice = view.findViewById(R.id.tv_hunter_price);
        // #.## keeps at most two decimals and drops trailing zeros: 12.5 gives "¥12.5起" and 10.0
        // gives "¥10起".
        hunterPrice.setText("¥" + decimalFormat.format(hunter.orderPriceFormat) + "起");
        //名字
        final TextView hunterName = view.findViewById(R.id.tv_hunter_name);
        hunterName.setText(user.nickname);
        //语音
        final AudioIconView voiceView = view.findViewById(com.privetix.ui.R.id.iv_voice);
        if (!TextUtils.isEmpty(hunter.voiceMood)) {
            voiceView.setVisibility(View.VISIBLE);
            DynamicVoiceEntity voiceEntity = new DynamicVoiceEntity();
            voiceEntity.setSrc(hunter.voiceMood);
            voiceView.setGender(male);
            voiceView.setSelected(male);
            voiceView.setVoiceEntity(voiceEntity);
            // consume clicks so they do not open the hunter detail
            voiceView.setOnClickListener(v -> {});
            // Playback state changes go to the click listener exposed by the host's own host.
            voiceView.setOnStateListener(host.getHost().getClickListener());
        } else {
            voiceView.setVisibility(View.GONE);
        }
        //点击进个人详情
        view.setOnClickListener(v -> {
            // Only a logged-in user tapping someone else's card opens the IM page, with the
            // hunter's bid, nickname and size-2 portrait; logged-out taps and taps on one's own
            // card do nothing.
            if (SkeletonDI.getInstance().getAccountManager().isLoggedIn() && !SkeletonDI.getInstance().getAccountManager().getAccountBid().equals(user.bid)) {
                SkeletonDI.getInstance().getOrderModule()
                        .openImPage(view.getContext(), user.bid,
                                user.nickname, user.getPortraitUrl(2),
                                1);
            }
        });
        //评分
        ((CustomRatingBar) view.findViewById(R.id.crb_star_score)).setStarSize(13, 13)
                .setHunter(hunter)
                .setShowScore(false)
                .setShowOrderCount(false)
                .setShowText(false);
        hunterGameTag.setBackgroundResource(male ? R.drawable.shape_bg_pick_male_hunter_game_tag : R.drawable.shape_bg_pick_female_hunter_game_tag);
        // This runs after the category check above and decides the tag's final visibility. Only
        // the category id "0" (all categories) shows it, and only when the category check did.
        hunterGameTag.setVisibility("0".equals(host.getSortType()) && hunterGameTag.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        //性别标识
        Drawable drawable = hunterName.getContext().getResources().getDrawable(male ? R.drawable.icon_male_sex : R.drawable.icon_female_sex);
        // setCompoundDrawables draws with the bounds as already set, so they are set to the
        // minimum size first; with empty bounds the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // When the host's category name equals this fixed label the sex icon is removed; otherwise
        // it sits at the end of the name.
        if ("美女陪玩".equals(host.getCategoryName())) {
            hunterName.setCompoundDrawables(null, null, null, null);
        } else {
            hunterName.setCompoundDrawables(null, null, drawable, null);//设置到控件中
        }
    }
}
