/*
 * Binds one hunter card in a category list: portrait, sex icon, name, starting price, voice clip,
 * rating, tag marks, tag titles, one block per service category, a collapsible intro and a click
 * on the whole card. Colours and icons follow one isMale flag taken from the user's gender. For a
 * single-line intro, convert posts an ArrowVisibilityTask 100 ms later, which calls
 * updateDescArrow to show the expand arrow only if the text is ellipsized. The expanded state is
 * kept in data.isDesAllShow, so it survives rebinding.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager;
import com.privetix.renvilin.homepagelib.R;
import com.privetix.renvilin.homepagelib.entity.CategoryDelegateBean;
import com.privetix.renvilin.homepagelib.entity.CategoryHunterInfoDelegateBean;
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.dynamic.entity.DynamicHunterServiceConfigEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterCategoryServiceConfigEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterTagTitleEntity;
import com.privetix.ui.view.UserTagTextView;
import com.privetix.ui.view.audio.AudioIconView;
import com.privetix.ui.view.ratingbar.CustomRatingBar;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

public class HunterInfoDelegate2 extends BaseCategoryDelegate<CategoryDelegateBean> {

    /**
     * May be null; category tag clicks then do nothing.
     */
    private FragmentManager fragmentManager;
    /**
     * Reassigned on every bind that has tag titles, so it refers only to the latest such row's
     * adapter.
     */
    private MultiTypeAdapter adapter;

    public HunterInfoDelegate2(CategoryFilterView categoryFilterView,
                               FragmentManager fragmentManager) {
        super(categoryFilterView);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.delegate_home_hunter_info;
    }

    @Override
    public boolean isForViewType(CategoryDelegateBean bean, int position) {
        // Claims only beans whose viewType is 2; convert casts bean.data to
        // CategoryHunterInfoDelegateBean.
        return bean.viewType == 2;
    }

    @Override
    public void convert(ViewHolder holder, CategoryDelegateBean bean, int position)
            throws ParseException {
        CategoryHunterInfoDelegateBean data = (CategoryHunterInfoDelegateBean) bean.data;
        // Each early return below leaves the recycled row's views exactly as a previous bind left
        // them.
        if (data == null) {
            return;
        }
        BaseHunterInfoEntity hunterInfo = data.hunterInfo;
        if (hunterInfo == null) {
            return;
        }
        HunterEntity hunter = hunterInfo.hunter;
        BaseUserInfo user = hunterInfo.user;
        if (hunter == null || user == null) {
            return;
        }
        boolean isMale;
        // Only gender 2 counts as female. Any other value, unset ones included, gets the male
        // icon, colours and voice styling.
        if (user.gender == 2) {
            isMale = false;
        } else {
            isMale = true;
        }
        ImageView ivHunterIcon = holder.getView(R.id.iv_hunter_icon);
        SkeletonDI.get().imageLoader().display(user.getPortraitUrl(3), ivHunterIcon, DisplayOptions2.roundedDefaultOptions(5));

        ImageView ivSex = holder.getView(R.id.iv_hunter_sex);
        // Hidden when the host's category name is one fixed value, the same value that hides the
        // sex filter in CategoryFilterBarDelegate.
        if (!"美女陪玩".equals(host.getCategoryName())) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(isMale ? R.drawable.icon_male_sex : R.drawable.icon_female_sex);
        } else {
            ivSex.setVisibility(View.GONE);
        }
        TextView tvHunterName = holder.getView(R.id.tv_hunter_name);
        tvHunterName.setText(user.nickname);

        // The pattern "#.##" drops trailing zeros and rounds to two decimals: 10.0 gives "10",
        // 12.5 gives "12.5" and 3.456 gives "3.46". The result gets a "¥" prefix and a fixed
        // suffix.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        TextView tvHunterPrice = holder.getView(R.id.tv_hunter_price);
        tvHunterPrice.setText("¥" + decimalFormat.format(hunter.orderPriceFormat) + "起");
        tvHunterPrice.setTextColor(tvHunterPrice.getContext().getResources().getColor(isMale ? R.color.c_4b9eff
                : R.color.c_ff2741));

        AudioIconView ivVoice = holder.getView(com.privetix.ui.R.id.iv_voice);
        // A non-empty voiceMood becomes the source of a new DynamicVoiceEntity; changes in
        // playback state go to the host's click listener.
        if (!TextUtils.isEmpty(hunter.voiceMood)) {
            ivVoice.setVisibility(View.VISIBLE);
            DynamicVoiceEntity dynamicVoiceEntity = new DynamicVoiceEntity();
            dynamicVoiceEntity.setSrc(hunter.voiceMood);
            ivVoice.setGender(isMale);
            ivVoice.setSelected(isMale);
            ivVoice.setVoiceEntity(dynamicVoiceEntity);
            ivVoice.setOnClickListener(v -> {});
            ivVoice.setOnStateListener(host.getHost().getClickListener());
        } else {
            ivVoice.setVisibility(View.GONE);
        }

        CustomRatingBar crbStarScore = holder.getView(R.id.crb_star_score);
        // Display only: setEditable(false) keeps the score from being changed from this row.
        crbStarScore.setStarSize(13, 13).setHunter(hunter).setEditable(false).setStarSpacing(12.0f).setScoreTextSize(12.0f).setStyle(1);

        UserTagTextView tvHunterGameLv = holder.getView(R.id.tv_hunter_game_lv);
        // The tags of all marks are joined with a "|" separator. With no marks the text is
        // cleared, so a recycled row does not keep old tags.
        if (hunterInfo.hunterTagMarkList != null && hunterInfo.hunterTagMarkList.size() > 0) {
            ArrayList<String> datas = new ArrayList<>();
            int size = hunterInfo.hunterTagMarkList.size();
            for (int i = 0; i < size; i++) {
                datas.add(hunterInfo.hunterTagMarkList.get(i).tag);
            }
            tvHunterGameLv.setTagsWithStyle(datas, "|", 11, "#E1E1E1");
        } else {
            tvHunterGameLv.setText("");
        }

        RecyclerView rvLabel = holder.getView(R.id.rc_label);
        // A fresh adapter is built on each bind. With no titles, the list is hidden and its old
        // adapter is left in place.
        if (hunterInfo.hunterTagTitleList != null && hunterInfo.hunterTagTitleList.size() > 0) {
            adapter = new MultiTypeAdapter();
            HunterTagTitleDelegate hunterTagDelegate = new HunterTagTitleDelegate();
            adapter.register(HunterTagTitleEntity.class, hunterTagDelegate);
            rvLabel.setVisibility(View.VISIBLE);
            rvLabel.setLayoutManager(new LinearLayoutManager(holder.getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
            rvLabel.setAdapter(adapter);
            adapter.setItems(hunterInfo.hunterTagTitleList);
        } else {
            rvLabel.setVisibility(View.GONE);
        }

        LinearLayout ll = holder.getView(R.id.ll_game_tag_container);
        // Category blocks are rebuilt from scratch on each bind; without this, a recycled row
        // would stack new blocks under old ones.
        ll.removeAllViews();
        // The filter string is split on commas and empty or "0" entries are dropped: "0,12,,15"
        // gives ["12", "15"]. An empty result means no category filtering.
        String categoryFilter = host.getSortType();
        ArrayList<String> categoryParam = new ArrayList<>();
        if (!TextUtils.isEmpty(categoryFilter)) {
            String[] s = categoryFilter.split(",");
            for (int i = 0; i < s.length; i++) {
                if (!TextUtils.isEmpty(s[i]) && !"0".equals(s[i])) {
                    categoryParam.add(s[i]);
                }
            }
        }

        if (hunterInfo.hunterCategoryList != null && hunterInfo.hunterCategoryList.size() > 0) {
            for (int i = 0; i < hunterInfo.hunterCategoryList.size(); i++) {
                HunterCategoryServiceConfigEntity hunterCategoryServiceConfigEntity =
                        hunterInfo.hunterCategoryList.get(i);
                // Categories with no category object, or with no service configs, are skipped and
                // add no block.
                if (hunterCategoryServiceConfigEntity == null
                        || hunterCategoryServiceConfigEntity.hunterCategory == null) {
                    continue;
                }
                if (hunterCategoryServiceConfigEntity.hunterServiceConfigList == null ||
                        hunterCategoryServiceConfigEntity.hunterServiceConfigList.size() <= 0) {
                    continue;
                }
                if (categoryParam.size() > 0){// 有分类筛选时只显示筛选中的分类
                    // Ids are compared as strings, so a categoryId of 12 matches the entry "12".
                    if (!categoryParam.contains("" + hunterCategoryServiceConfigEntity
                            .hunterCategory.categoryId)){
                        continue;
                    }
                }
                // Passing ll as the parent with attachToRoot false gives the view
                // LinearLayout.LayoutParams, which the cast below relies on; addView attaches it
                // later.
                View view = LayoutInflater.from(ll.getContext()).inflate(R.layout
                        .item_hunter_info_game_tag, ll, false);
                int tvTagTextColor;
                int tvTagBg;
                int drawableId;
                if (isMale) {
                    tvTagTextColor = R.color.c_83bcff;
                    tvTagBg = R.drawable.shape_renvilin_dy_user_tag_tv_male_bg;
                    drawableId = R.drawable.icon_game_tag_arrow_male;
                } else {
                    tvTagTextColor = R.color.c_fd9595;
                    tvTagBg = R.drawable.shape_renvilin_dy_user_tag_tv_female_bg;
                    drawableId = R.drawable.icon_game_tag_arrow_female;
                }
                TextView tvGameTag = (TextView) view.findViewById(R.id.tv_game_tag);
                tvGameTag.setTextColor(view.getContext().getResources().getColor(tvTagTextColor));
                tvGameTag.setBackgroundResource(tvTagBg);
                tvGameTag.setText(hunterCategoryServiceConfigEntity.hunterCategory.categoryName);
                Drawable drawable = tvGameTag.getContext().getResources().getDrawable(drawableId);
                // setCompoundDrawables draws with the drawable's own bounds, so they must be set
                // first or the arrow draws at zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvGameTag.setCompoundDrawables(null, null, drawable, null);
                UserTagTextView tvGameTagContent = (UserTagTextView) view.findViewById(R.id.tv_game_tag_content);
                tvGameTagContent.setTextColor(view.getContext().getResources().getColor(tvTagTextColor));
                ArrayList<String> datas = new ArrayList<>();
                // Each config contributes its alias when that is non-empty, otherwise its
                // configValue when that is non-empty, otherwise nothing. The values are then
                // joined with "●".
                for (DynamicHunterServiceConfigEntity config : hunterCategoryServiceConfigEntity.hunterServiceConfigList) {
                    if (config.hunterServiceConfigAlias != null && !TextUtils.isEmpty
                            (config.hunterServiceConfigAlias.alias)) {
                        datas.add(config.hunterServiceConfigAlias.alias);
                    } else {
                        if (config.hunterServiceConfig != null && !TextUtils.isEmpty(config
                                .hunterServiceConfig.configValue)) {
                            datas.add(config.hunterServiceConfig.configValue);
                        }
                    }
                }
                tvGameTagContent.setTags(datas, "●");
                // Every block except the one at the last index of hunterCategoryList gets a 6 dp
                // bottom gap. The index counts skipped entries too, so if the last entry is
                // skipped, the final shown block still gets the gap.
                if (i != hunterInfo.hunterCategoryList.size() - 1) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(ll.getContext(), 6));
                }
                tvGameTag.setOnClickListener(v -> {
                    // Opens the game info for this hunter's bid and category through orderMod;
                    // nothing happens if fragmentManager is null.
                    if (fragmentManager != null) {
                        SkeletonDI.get().orderMod().showGameInfo(fragmentManager, user.bid, hunterCategoryServiceConfigEntity.hunterCategory
                                .categoryName, hunterCategoryServiceConfigEntity.hunterCategory.categoryId);
                    }
                });
                ll.addView(view);
            }
        }

        View desLineView = holder.getView(R.id.view_hunter_des_line);
        RelativeLayout rlDesContainer = holder.getView(R.id.rl_hunter_des);
        // An empty or null intro hides both the divider and the intro container.
        if (TextUtils.isEmpty(hunter.intro)) {
            desLineView.setVisibility(View.GONE);
            rlDesContainer.setVisibility(View.GONE);
        } else {
            desLineView.setVisibility(View.VISIBLE);
            rlDesContainer.setVisibility(View.VISIBLE);
            TextView tvDes = holder.getView(R.id.tv_sub_text);
            ImageView ivArrow = holder.getView(R.id.iv_info_arrow);
            // A task posted by an earlier bind of this recycled view is cancelled, so it cannot
            // change the arrow or the click listener of the row now shown.
            Object pendingArrowTask = tvDes.getTag(R.id.tv_sub_text);
            if (pendingArrowTask instanceof Runnable) {
                tvDes.removeCallbacks((Runnable) pendingArrowTask);
            }
            // Intro with line breaks: collapsed, it shows one line with the breaks turned into
            // spaces and the arrow always visible; no ellipsis check is posted for this case.
            if (hunter.intro.contains("\n")) {
                tvDes.setMaxLines(data.isDesAllShow ? Integer.MAX_VALUE : 1);
                if (data.isDesAllShow) {
                    ivArrow.setVisibility(View.GONE);
                    // Two spaces and a dot are appended, and the dot, as the last character, is
                    // drawn as the up-arrow image. For example, "abc" becomes "abc  ." of length
                    // 6, with the span on index 5.
                    SpannableString ss = new SpannableString(hunter.intro + "  .");
                    Drawable d = tvDes.getContext().getResources().getDrawable(R.drawable.icon_hunter_info_detail_arrow_up);
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                    ss.setSpan(new CenteredImageSpan2(d), ss.length() - 1, ss.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tvDes.setText(ss);
                } else {
                    ivArrow.setVisibility(View.VISIBLE);
                    tvDes.setText(hunter.intro.replace("\n", " "));
                }
                rlDesContainer.setOnClickListener(v -> {
                    // Taps on the same view id within 300 ms are ignored.
                    if (ClickGuard.isFastDoubleClickById(v.getId(), 300L)) {
                        return;
                    }
                    // Collapsed uses 1 line and expanded uses Integer.MAX_VALUE, so any value
                    // under 10 is read as collapsed. The new state is written to data.isDesAllShow
                    // so the next bind restores it.
                    if (tvDes.getMaxLines() < 10) {
                        data.isDesAllShow = true;
                        tvDes.setMaxLines(Integer.MAX_VALUE);
                        ivArrow.setVisibility(View.GONE);
                        SpannableString ss = new SpannableString(hunter.intro + "  .");
                        Drawable d = tvDes.getContext().getResources().getDrawable(R.drawable.icon_hunter_info_detail_arrow_up);
                        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                        ss.setSpan(new CenteredImageSpan2(d), ss.length() - 1, ss.length(),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        tvDes.setText(ss);
                    } else {
                        data.isDesAllShow = false;
                        tvDes.setMaxLines(1);
                        ivArrow.setVisibility(View.VISIBLE);
                        tvDes.setText(hunter.intro.replace("\n", " "));
                    }
                });
            } else {
                // Intro without line breaks: the arrow starts hidden, and when collapsed the
                // posted check decides whether to show it. The text is used as is, with no space
                // replacement.
                tvDes.setMaxLines(data.isDesAllShow ? Integer.MAX_VALUE : 1);
                if (data.isDesAllShow) {
                    SpannableString ss = new SpannableString(hunter.intro + "  .");
                    Drawable d = tvDes.getContext().getResources().getDrawable(R.drawable.icon_hunter_info_detail_arrow_up);
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                    ss.setSpan(new CenteredImageSpan2(d), ss.length() - 1, ss.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tvDes.setText(ss);
                } else {
                    tvDes.setText(hunter.intro);
                }
                ivArrow.setVisibility(View.GONE);
                rlDesContainer.setOnClickListener(v -> {
                    if (ClickGuard.isFastDoubleClickById(v.getId(), 300L)) {
                        return;
                    }
                    if (tvDes.getMaxLines() < 10) {
                        data.isDesAllShow = true;
                        tvDes.setMaxLines(Integer.MAX_VALUE);
                        ivArrow.setVisibility(View.GONE);
                        SpannableString ss = new SpannableString(hunter.intro + "  .");
                        Drawable d = tvDes.getContext().getResources().getDrawable(R.drawable.icon_hunter_info_detail_arrow_up);
                        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                        ss.setSpan(new CenteredImageSpan2(d), ss.length() - 1, ss.length(),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        tvDes.setText(ss);
                    } else {
                        data.isDesAllShow = false;
                        tvDes.setMaxLines(1);
                        ivArrow.setVisibility(View.VISIBLE);
                        tvDes.setText(hunter.intro);
                    }
                });
                Logger2.info("devtag", "ItemHomeHunterInofDelegate.convert hunterInfo.intro == "
                        + hunter.intro);
                Logger2.info("devtag", "ItemHomeHunterInofDelegate.convert bean.isDesAllShow == "
                        + data.isDesAllShow);
                // Only the collapsed state needs the check. The 100 ms delay gives the TextView
                // time to lay out before getLayout is read. The task is stored in the tag before
                // posting so that a rebind can cancel it.
                if (!data.isDesAllShow) {
                    ArrowVisibilityTask arrowTask = new ArrowVisibilityTask(tvDes, ivArrow, rlDesContainer);
                    tvDes.setTag(R.id.tv_sub_text, arrowTask);
                    tvDes.postDelayed(arrowTask, 100);
                }
            }
        }

        // Clears any click listener the gap view had.
        holder.getView(R.id.view_gap).setOnClickListener(null);

        // Only acts for a logged-in user tapping someone else's card. It reports the click first,
        // then opens the chat with the hunter (OrderImActivity, as HunterInfoDelegate3 does).
        holder.getConvertView().setOnClickListener(v -> {
            if (SkeletonDI.get().account().isLoggedIn()) {
                // Taps on the viewer's own card do nothing; user.bid is compared with the
                // logged-in bid.
                if (!SkeletonDI.get().account().getBid().equals(user.bid)) {
                    // The source type is 3 when the row has no category id or the filter string
                    // captured at bind time is exactly "0", and 4 otherwise.
                    RenviLinPromotionStatsManager.getInstance().clickPromotion("", hunterInfo.user.bid, data.categoryId,
                            TextUtils.isEmpty(data.categoryId) || "0".equals(categoryFilter) ? 3 : 4,
                            hunterInfo.spreadUser, hunterInfo.recommendUser);
                    SkeletonDI.get().orderMod().newPageJumpManager().setShareInfo(holder.getConvertView().getContext(), user.bid, user.nickname,
                            user.getPortraitUrl(2))
                            .setTitle(data.categoryId).setSpreadUser(hunterInfo.spreadUser).setType(1).show();
                }
            }
        });
    }

    /**
     * Reads the text view's current layout. If its last line is ellipsized, the expand arrow is
     * shown; otherwise the arrow is hidden and the container's click listener is removed, since
     * there is nothing to expand. With no layout yet or zero lines, nothing changes apart from a
     * log line.
     */
    static final void updateDescArrow(TextView tvDes, ImageView ivArrow,
                                       RelativeLayout rlDesContainer) {
        Layout layout = tvDes.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                if (layout.getEllipsisCount(lines - 1) > 0) {
                    ivArrow.setVisibility(View.VISIBLE);
                    Logger2.info("devtag", "ItemHomeHunterInofDelegate.convert set arrow visible");
                } else {
                    ivArrow.setVisibility(View.GONE);
                    rlDesContainer.setOnClickListener(null);
                    Logger2.info("devtag", "ItemHomeHunterInofDelegate.convert set onclick null");
                }
            }
        } else {
            Logger2.info("devtag", "ItemHomeHunterInofDelegate.convert layout is null");
        }
    }
}
