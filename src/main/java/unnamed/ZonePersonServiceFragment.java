/*
 * Shows a user's hunter services on their zone page: a grid of service types, a flow of themed
 * services with a starting price, and a list of category info. newInstance stores the service
 * entity and the user info as Parcelable arguments, and onCreateView reads them back.
 * onViewCreated then attaches a HunterServicePresenter, looks up the views, builds adapters over
 * the presenter's lists and binds the entity through setServiceInfo. Taps open ordering dialogs,
 * the IM page or a theme web page, but only when the shown user is not the signed-in account.
 * refreshViews updates section visibility and notifies all three adapters.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.dynamic.entity.HunterServiceEntity;
import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonServiceEntity;
import com.privetix.ui.view.flowlayout.FlowLayout;
import com.privetix.ui.view.flowlayout.TagFlowLayout;
import com.privetix.usercenter.R;

public class ZonePersonServiceFragment extends BaseFragment implements ZonePersonServiceView2 {
    /**
     * Argument keys shared by newInstance and onCreateView.
     */
    public static final String PERSON_INFO_KEY = "person_info";
    public static final String USER_INFO_KEY = "user_info";

    RecyclerView serviceTypeList;
    RecyclerView serviceInfoList;
    LinearLayout contentLayout;
    TextView serviceTypeTag;
    TagFlowLayout specialServiceTagLayout;
    RelativeLayout themeServiceLayout;

    /**
     * Holds the hunterServices, themeServices and categoryConfigs lists that the three adapters
     * read directly.
     */
    private HunterServicePresenter zonePersonModel;
    private ServerTypeAdapter serviceTypeAdapter;
    private ServerInfoAdapter serviceInfoAdapter;

    private BaseUserInfo userInfo;
    /**
     * Replaced by setServiceInfo; click handlers index its hunterServiceList and
     * hunterThemeServiceList by adapter position.
     */
    private ZonePersonServiceEntity personEntity;

    public static ZonePersonServiceFragment newInstance(ZonePersonServiceEntity personServiceEntity, BaseUserInfo userInfo) {
        Bundle args = new Bundle();
        args.putParcelable(PERSON_INFO_KEY, personServiceEntity);
        args.putParcelable(USER_INFO_KEY, userInfo);
        ZonePersonServiceFragment fragment = new ZonePersonServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read here, before onViewCreated, which checks and uses both fields.
        personEntity = getArguments().getParcelable(PERSON_INFO_KEY);
        userInfo = getArguments().getParcelable(USER_INFO_KEY);
        return inflater.inflate(R.layout.fragment_zone_person_server, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        zonePersonModel = new HunterServicePresenter();
        zonePersonModel.attachView(getPresenterManager(), this);

        // If either argument is missing, the presenter stays attached but no views are looked up,
        // built or bound.
        if(userInfo == null || personEntity == null) {
            return;
        }
        // Order matters: initRecyclerViews uses the views found by initViews, and bindPersonInfo
        // feeds the presenter whose lists those adapters read.
        initViews(view);
        initRecyclerViews();
        bindPersonInfo();
    }

    public void initViews(View contentView) {
        serviceTypeList = (RecyclerView) contentView.findViewById(R.id.rv_server_type);
        serviceInfoList = (RecyclerView) contentView.findViewById(R.id.rv_server_info);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.ll_content);
        serviceTypeTag = (TextView) contentView.findViewById(R.id.tv_server_type_tag);
        specialServiceTagLayout = (TagFlowLayout) contentView.findViewById(R.id.tfl_special_server);
        themeServiceLayout = (RelativeLayout) contentView.findViewById(R.id.rl_theme_server);
    }

    public void initRecyclerViews() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        // Three-column grid; the last flag is true for any gender other than 2, the same test that
        // picks the male theme layout below.
        serviceTypeAdapter = new ServerTypeAdapter(getContext(), zonePersonModel.hunterServices, userInfo.gender != 2);
        serviceTypeList.setLayoutManager(gridLayoutManager);
        serviceTypeList.setAdapter(serviceTypeAdapter);
        // Nested scrolling is off for both lists, so they move with the enclosing scrolling
        // container instead of scrolling on their own.
        serviceTypeList.setNestedScrollingEnabled(false);
        serviceTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Taps on one's own profile do nothing. Otherwise the service at the same position
                // in personEntity.hunterServiceList opens a dialog whose action opens the IM page
                // with this user.
                if(!userInfo.bid.equals(SkeletonDI.appComponent().accountManager().getAccountBid())) {
                    SkeletonDI.appComponent().getDialogManagerHolder().getDialogManager().showYueDialog(getFragmentManager(), personEntity.hunterServiceList.get(position), view1 -> SkeletonDI.appComponent().getOrderModule().openImPage(getActivity(), userInfo.bid, userInfo.nickname, userInfo.getPortraitUrl(2)));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        specialServiceTagLayout.setAdapter(new TagAdapter2<HunterServiceEntity>(zonePersonModel.themeServices) {
            @Override
            public View createView(FlowLayout parent, int position, HunterServiceEntity hunterServiceEntity) {
                // gender 2 selects the female item layout; any other value selects the male one.
                View item = inflater.inflate(userInfo.gender != 2 ? R.layout.item_person_theme_server_type_male : R.layout.item_person_theme_server_type_female,
                        specialServiceTagLayout,
                        false);
                TextView typeNameTv = (TextView) item.findViewById(R.id.tv_type_name);
                typeNameTv.setText(hunterServiceEntity.themeName);
                TextView priceTagTv = (TextView) item.findViewById(R.id.tv_price_tag);
                SpannableStringBuilder priceSBuilder = new SpannableStringBuilder("￥");
                // The currency sign and the trailing suffix are drawn at 8 dip, while the number
                // keeps the item's text size.
                priceSBuilder.setSpan(new AbsoluteSizeSpan(8, true), 0, priceSBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The shown price is the lower of the two modes, cut to an int. Round 99.5 and
                // time 80.0 give 80; round 120.9 and time 150 give 120; on a tie the round price
                // is used.
                SpannableStringBuilder priceNumBuilder = new SpannableStringBuilder(hunterServiceEntity.roundModePriceFormat > hunterServiceEntity.timeModePriceFormat ? (int) hunterServiceEntity.timeModePriceFormat + "" : (int) hunterServiceEntity.roundModePriceFormat + "");
                SpannableStringBuilder priceQiBuilder = new SpannableStringBuilder("起");

                priceSBuilder.setSpan(new AbsoluteSizeSpan(8, true), 0, priceSBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceQiBuilder.setSpan(new AbsoluteSizeSpan(8, true), 0, priceSBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                // The result reads as sign, number and suffix, for example ￥80起.
                priceSBuilder.append(priceNumBuilder).append(priceQiBuilder);

                priceTagTv.setText(priceSBuilder);
                // The highlight mirrors the entity's isSelected flag, which the tag click handler
                // sets.
                typeNameTv.setSelected(hunterServiceEntity.isSelected);
                return item;
            }
        });
        specialServiceTagLayout.setOnTagClickListener((v, position, parent) -> {
            // nothing to do when the shown user is the current account
            if(userInfo.bid.equals(SkeletonDI.appComponent().accountManager().getAccountBid()))
                return false;

            // clear the previous selection
            for(HunterServiceEntity bo : zonePersonModel.themeServices) {
                bo.isSelected = false;
            }

            // Only one theme stays selected: the tapped entry is left as the single one with
            // isSelected true, and the tag adapter then redraws every item.
            zonePersonModel.themeServices.get(position).isSelected = true;

            specialServiceTagLayout.getAdapter().notifyDataChanged();

            // Confirm opens the theme service web page for that entry's themeServiceId with the
            // appName query appended; cancel opens the IM page with this user.
            SkeletonDI.appComponent().getDialogManagerHolder().getDialogManager().showSpecialServiceDialog(getFragmentManager(), personEntity.hunterThemeServiceList.get(position), new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    SkeletonDI.appComponent().webModule().openUrl(getContext(), WebUrls.themeServiceUrl + personEntity.hunterThemeServiceList.get(position).themeServiceId + "?appName=demo_app");
                }

                @Override
                public void onCancel() {
                    SkeletonDI.appComponent().getOrderModule().openImPage(getActivity(), userInfo.bid, userInfo.nickname, userInfo.getPortraitUrl(2));
                }
            });
            // true marks the tag click as handled.
            return true;
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        ListDividerDecoration listDividerDecoration = new ListDividerDecoration(1, Color.parseColor("#f5f5f5"));
        serviceInfoAdapter = new ServerInfoAdapter(getContext(), zonePersonModel.categoryConfigs);
        serviceInfoList.setLayoutManager(layoutManager);
        serviceInfoList.addItemDecoration(listDividerDecoration);
        serviceInfoList.setAdapter(serviceInfoAdapter);
        serviceInfoList.setNestedScrollingEnabled(false);
    }

    public void bindPersonInfo() {
        // isSelf is true when the shown user's bid equals the signed-in account's bid.
        setServiceInfo(personEntity, userInfo.bid.equals(SkeletonDI.appComponent().accountManager().getAccountBid()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setServiceInfo(ZonePersonServiceEntity zonePersonServiceEntity, boolean isSelf) {
        // The presenter binds first, and the entity is then kept so later clicks index the same
        // data.
        zonePersonModel.bindServiceData(zonePersonServiceEntity, isSelf);
        this.personEntity = zonePersonServiceEntity;
    }

    @Override
    public void refreshViews() {
        // Clears the type grid's selection before redrawing.
        serviceTypeAdapter.resetSelection();
        // The type header hides when there are no service types; the theme section hides when its
        // list is null or empty.
        if(zonePersonModel.hunterServices.isEmpty()) {
            serviceTypeTag.setVisibility(View.GONE);
        } else {
            serviceTypeTag.setVisibility(View.VISIBLE);
        }
        if(zonePersonModel.themeServices == null || zonePersonModel.themeServices.isEmpty()) {
            themeServiceLayout.setVisibility(View.GONE);
        } else {
            themeServiceLayout.setVisibility(View.VISIBLE);
        }
        // All three adapters are notified because each one reads a presenter list directly.
        serviceTypeAdapter.notifyDataSetChanged();
        serviceInfoAdapter.notifyDataSetChanged();
        specialServiceTagLayout.getAdapter().notifyDataChanged();
    }
}
