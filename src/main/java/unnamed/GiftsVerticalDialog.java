/*
 * Shows a bottom-anchored gift panel that loads a gift list and balance through an injected
 * presenter, splits the gifts into pages of eight shown as grids in a ViewPager, and sends the
 * chosen gift with the chosen count. Set-up runs in order: newInstance stores the callback,
 * onCreate injects dependencies and sets the style, onViewCreated reads arguments, finds views,
 * wires clicks and applies the theme, and onActivityCreated sizes the window and starts the
 * request. The SendGiftView methods are the entry points for results: showGiftList pages the gifts
 * and calls setupGiftPages, and showSendGiftParam dismisses the panel and notifies the callback.
 * The count lives in giftsNumText, set from a popup list or a custom digit keypad dialog, and
 * currentAdapter marks the one page whose selection is sent.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privetix.dialog.R;
import com.privetix.dialog.entity.FinancialInfo;
import com.privetix.dialog.entity.GiftListAndFinancialInfo;
import com.privetix.skeleton.modules.database.entity.GiftInfo;
import com.privetix.skeleton.modules.dialoglibrary.entity.IGiftDialogCallback;
import com.privetix.skeleton.modules.dialoglibrary.entity.SendGiftParamEntity;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;
import com.privetix.ui.view.viewPagerIndicator.CirclePageIndicator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * 礼物面板 弹窗
 * 使用{@link #newInstance(IGiftDialogCallback)} 创建的实例对象
 */
public class GiftsVerticalDialog extends DialogFragment implements SendGiftView {
    /**
     * Argument key for the score text placed into the sponsor hint; onViewCreated falls back to
     * "1000" when the bundle lacks it.
     */
    public static final String SCORE_LINE_KEY = "score_line";

    /**
     * Gifts per pager page; showGiftList chunks the list by this, so 19 gifts give pages of 8, 8
     * and 3.
     */
    private static final int PAGE_SIZE = 8;

    /**
     * These injected fields are filled in onCreate through the activity component, so none may be
     * used before onCreate returns.
     */
    @Inject
    ToolbarController presenter;

    @Inject
    GiftPresenter2 giftPresenter;
    @Inject
    ImageLoader financialPresenter;
    @Inject
    UserStateHolder loginManager;
    @Inject
    DialogFactory toaster;
    @Inject
    @Named("default")
    CacheManager preferences;

    private LinearLayout topBar;
    private View loadingView;
    private View errorView;
    private View giftsContainer;
    private TextView sendButton;
    private View topLine;
    private View bottomLine;
    private View topDivider;
    private TextView giftsNumText;
    private FrameLayout giftsNumContainer;
    private TextView priceTitle;
    private TextView moneyText;
    private TextView beanText;
    private TextView rechargeText;
    private LinearLayout spreadContainer;
    private ImageView spreadCloseButton;
    private FrameLayout adContainer;
    private TextView summerHitText;
    private TextView spreadText;
    private View loginTopBar;

    private LinearLayout indicatorContainer;
    /**
     * Gift list chunked into pages, rebuilt from scratch by each showGiftList and read by index in
     * setupGiftPages.
     */
    private ArrayList<ArrayList<GiftInfo>> giftPages = new ArrayList<>();
    private boolean isLoading = false;
    /**
     * One grid per entry of giftPages in the same order; this list is what the pager adapter
     * shows.
     */
    private ArrayList<GridView> gridViews = new ArrayList<>();
    /**
     * Width of the indicator container from its first non-zero layout, used to size or space the
     * page dots.
     */
    private int pagerWidth = 0;
    private CirclePageIndicator pageIndicator = null;
    /**
     * Once true, later page rebuilds no longer attach the height listener, so the pager keeps the
     * first height it got.
     */
    private boolean isPagerHeightSet = false;
    private GiftPagerAdapter2 pagerAdapter;
    private ViewPager giftPager = null;
    /**
     * Selected gift per pager page index; page 0 is seeded with the default gift when pages are
     * built.
     */
    SparseArray<GiftInfo> selectedGifts = new SparseArray<>();
    /**
     * Adapter holding the single active selection across all pages; sendGift reads its selected
     * gift.
     */
    private GiftAdapter2 currentAdapter = null;
    /**
     * Position of the default selection on the first page; showInitialLoading resets it to 0
     * before any page is built.
     */
    private int defaultSelectedIndex = 3;
    private IGiftDialogCallback giftDialogCallback;
    private boolean isFullScreen = false;
    /**
     * Popup for picking a count; recreated on each open of the count selector.
     */
    private PopupWindow numPopup;
    private Dialog keyboardDialog;
    /**
     * Last gift list and balance result passed to showGiftList, kept even when the fragment has no
     * context.
     */
    private GiftListAndFinancialInfo giftListInfo;
    private boolean isShowSummerTip;
    /**
     * Gift id that showGiftList selects after building pages, read from preferences with 0 as
     * default.
     */
    private int focusId;
    private String summerTipUrl;
    private int activityTagId;
    /**
     * Value from the arguments inserted into the sponsor hint format string.
     */
    private String scoreLine;

    private VideoDetailInfo videoDetailInfo;

    /**
     * Only the callback is set here; onViewCreated reads its arguments bundle without a null
     * check, so the caller must also supply arguments before the dialog is shown.
     */
    public static GiftsVerticalDialog newInstance(IGiftDialogCallback giftDialogCallback) {
        GiftsVerticalDialog giftsVerticalDialog = new GiftsVerticalDialog();
        giftsVerticalDialog.setGiftDialogCallback(giftDialogCallback);
        return giftsVerticalDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before onViewCreated, which calls giftPresenter and loginManager.
        ActivityComponentFactory.createComponent(getActivity()).inject(this);
        // Normal style with the dialog_no_dim theme; window placement is done later in
        // onActivityCreated, once the dialog window exists.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_no_dim);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the DialogFragment adds the view to its dialog itself.
        View contentView = inflater.inflate(R.layout.dialog_gifts_vertical, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Full-screen mode picks the dark palette in applyThemeColors and is passed to every
        // adapter this class builds.
        isFullScreen = bundle.getBoolean("IsFullScreen");
        videoDetailInfo = bundle.getParcelable("VideoDetailInfo");
        scoreLine = bundle.getString(SCORE_LINE_KEY, "1000");
        // The presenter gets the video info and this view before any request is made, which
        // happens later in onActivityCreated.
        giftPresenter.setVideoDetailInfo(videoDetailInfo);

        giftPresenter.setView(this);

        topDivider = view.findViewById(R.id.v_gifts_dialog_top_line);
        topBar = (LinearLayout) view.findViewById(R.id.ll_dialog_top_bar);
        sendButton = (TextView) view.findViewById(R.id.btn_send);
        loadingView = view.findViewById(R.id.inc_gift_loading);
        giftsContainer = view.findViewById(R.id.ll_gifts);
        topLine = view.findViewById(R.id.v_gifts_top_line);
        bottomLine = view.findViewById(R.id.v_gifts_bottom_line);
        giftsNumText = (TextView) view.findViewById(R.id.tv_gifts_num);
        giftsNumContainer = (FrameLayout) view.findViewById(R.id.fl_gifts_num);
        priceTitle = (TextView) view.findViewById(R.id.tv_price_title);
        moneyText = (TextView) view.findViewById(R.id.tv_money);
        beanText = (TextView) view.findViewById(R.id.tv_bean);
        rechargeText = (TextView) view.findViewById(R.id.tv_recharge);
        spreadText = (TextView) view.findViewById(R.id.tv_spread);
        summerHitText = (TextView) view.findViewById(R.id.tv_summer_hit);
        spreadContainer = (LinearLayout) view.findViewById(R.id.ll_gifts_spread);
        spreadCloseButton = (ImageView) view.findViewById(R.id.iv_spread_close);
        adContainer = (FrameLayout) view.findViewById(R.id.fl_ad_container);
        spreadText = (TextView) view.findViewById(R.id.tv_spread);
        errorView = view.findViewById(R.id.inc_gift_loading_err);
        loginTopBar = view.findViewById(R.id.ll_dialog_top_bar_no_login);
        // The login link delegates to showTicketCount with the value 255.
        view.findViewById(R.id.tv_start_login).setOnClickListener(v -> {
            showTicketCount(255);
        });
        // Tapping the error view hides it and reissues the whole request, which shows the loading
        // view again.
        errorView.setOnClickListener(v -> {
            errorView.setVisibility(View.INVISIBLE);
            requestGifts();
        });
        indicatorContainer = (LinearLayout) view.findViewById(R.id.rel_indicator);
        pageIndicator = (CirclePageIndicator) view.findViewById(R.id.cpi_indicator);
        giftPager = (ViewPager) view.findViewById(R.id.vp_gifts);

        // With the hunter flag set, recharge opens a web page and closes the panel; otherwise it
        // goes to showTicketCount.
        rechargeText.setOnClickListener(v -> {
            if (loginManager.isHunterFlag()) {
                SkeletonDI.getInstance().getWebNavigator().openWebPage(getContext(), WebUrls.privetixBiUrl, true, true);
                dismiss();
            } else {
                showTicketCount(255);
            }
        });

        spreadText.setOnClickListener(v -> SkeletonDI.getInstance().getWebNavigator().openWebPage(getContext(), WebUrls.zhuantiUrl, false, false));
        sendButton.setOnClickListener(v -> {
            sendGift();
        });

        // Closing the sponsor strip only hides it and reports the close to the presenter.
        spreadCloseButton.setOnClickListener(v -> {
            spreadContainer.setVisibility(View.INVISIBLE);
            giftPresenter.markSponsorGuideClosed();
        });

        // Runs last so every view looked up above exists before its colors are set.
        applyThemeColors();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists only after the fragment's dialog is created, so layout is set
        // here rather than in onViewCreated.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The default selection and count-popup handler are set up before the request, so the
        // first page built uses index 0.
        showInitialLoading();
        requestGifts();
    }

    private void showInitialLoading() {
        // Resets the first-page default selection to the first gift, overriding the field's
        // initial 3.
        defaultSelectedIndex = 0;
        loadingView.setVisibility(View.VISIBLE);
        giftsNumContainer.setOnClickListener(v -> showNumPopup());
    }

    private void requestGifts() {
        Logger2.logCallerMessage("requestAipaibiGIfts");
        // Reuses onSendSuccess to show the loading view and hide the gift grid while the request
        // runs.
        onSendSuccess();
        isLoading = true;
        // The presenter loads the gift list; results come back through showGiftList, and the
        // banner is placed in adContainer.
        giftPresenter.loadGifts(true);
        giftPresenter.showBanner(getActivity(), adContainer);
    }

    /**
     * Sets one of two palettes from isFullScreen: the full-screen one also shows topLine and hides
     * topDivider, the other does the reverse, and both recolor the indicator dots.
     */
    private void applyThemeColors() {
        if (isFullScreen) {
            loadingView.setBackgroundColor(Color.parseColor("#d9000000"));
            errorView.setBackgroundColor(Color.parseColor("#d9000000"));
            topDivider.setVisibility(View.GONE);
            topBar.setBackgroundColor(Color.parseColor("#00000000"));
            loginTopBar.setBackgroundColor(Color.parseColor("#00000000"));
            giftsContainer.setBackgroundColor(Color.parseColor("#d9000000"));
            priceTitle.setTextColor(Color.parseColor("#666666"));
            moneyText.setTextColor(Color.parseColor("#666666"));
            beanText.setTextColor(Color.parseColor("#666666"));
            giftsNumText.setTextColor(Color.parseColor("#666666"));
            topLine.setVisibility(View.VISIBLE);
            bottomLine.setBackgroundColor(Color.parseColor("#19ffffff"));
            giftsNumText.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.icon_gifts_dialog_num_select_full), null);
            pageIndicator.setFillColor(0xFFFFFFFF);
            pageIndicator.setPageColor(0xFF666666);
        } else {
            loadingView.setBackgroundColor(Color.parseColor("#ffffff"));
            errorView.setBackgroundColor(Color.parseColor("#ffffff"));
            topDivider.setVisibility(View.VISIBLE);
            topBar.setBackgroundColor(Color.parseColor("#fafafa"));
            loginTopBar.setBackgroundColor(Color.parseColor("#fafafa"));
            giftsContainer.setBackgroundColor(Color.parseColor("#ffffff"));
            priceTitle.setTextColor(Color.parseColor("#323232"));
            moneyText.setTextColor(Color.parseColor("#323232"));
            beanText.setTextColor(Color.parseColor("#323232"));
            giftsNumText.setTextColor(Color.parseColor("#323232"));
            topLine.setVisibility(View.GONE);
            bottomLine.setBackgroundColor(Color.parseColor("#eaeaea"));
            giftsNumText.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.icon_gifts_dialog_num_select_small), null);
            pageIndicator.setFillColor(0xFF858585);
            pageIndicator.setPageColor(0xFFC7C7C7);
        }
    }

    private void sendGift() {
        // currentAdapter is assigned only by setupGiftPages, so nothing is sent before a gift page
        // is built.
        if (currentAdapter == null) {
            return;
        }
        // Sends whatever the current adapter reports as selected, together with the parsed count.
        GiftInfo giftInfo = currentAdapter.getSelectedGift();
        int amount = 0;
        try {
            // A non-numeric count text makes the parse throw; the exception is printed and amount
            // stays 0, so "12" sends 12 while an empty text sends 0.
            amount = Integer.valueOf(giftsNumText.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        giftPresenter.sendGift(giftInfo, amount);
    }

    public IGiftDialogCallback getGiftDialogCallback() {
        return giftDialogCallback;
    }

    public void setGiftDialogCallback(IGiftDialogCallback giftDialogCallback) {
        this.giftDialogCallback = giftDialogCallback;
    }

    /**
     * Builds one grid and adapter per gift page, wires selection across pages, then hands the
     * grids to the pager and indicator. Must run after giftPages is filled, as showGiftList does.
     */
    protected void setupGiftPages() {
        Logger2.logCallerMessage("setGiftPageAdapter");
        // Clears the grid list in place so the same list instance passed to the pager adapter is
        // refilled.
        gridViews.removeAll(gridViews);

        // Sizes the dot indicator once the container has a real width, since getWidth is 0 before
        // the first layout.
        indicatorContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean needReset = true;

            @Override
            public void onGlobalLayout() {
                if (needReset && indicatorContainer.getWidth() > 0) {
                    pagerWidth = indicatorContainer.getWidth();
                    // If n dots of radius r plus n-1 gaps fit, the indicator width becomes r*n +
                    // gap*n; with n=3, r=10, gap=5 and a 400 px container that is 45 px.
                    if (pagerWidth > (pageIndicator.getRadius() * gridViews.size() + (pageIndicator.getGap() * (gridViews.size() - 1)))) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pageIndicator.getLayoutParams();
                        params.width = (int) (pageIndicator.getRadius() * gridViews.size() + (pageIndicator.getGap() * gridViews.size()));
                        pageIndicator.setLayoutParams(params);
                    } else {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pageIndicator.getLayoutParams();
                        // When the dots do not fit, the gap is recomputed so n dots span the whole
                        // container width: (width - r*n) / (n - 1).
                        float gap = (pagerWidth - pageIndicator.getRadius() * gridViews.size()) / (gridViews.size() - 1);
                        pageIndicator.setGap(gap);
                        params.width = pagerWidth;
                        pageIndicator.setLayoutParams(params);
                    }
                    // Runs at most once per listener: the flag and the removal stop it after the
                    // first layout with a positive width.
                    needReset = false;
                    indicatorContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        for (int i = 0; i < giftPages.size(); i++) {
            // If the fragment detaches mid-loop, the method returns before the pager adapter and
            // indicator are touched.
            if (getContext() == null) {
                return;
            }
            View convertView = View.inflate(getContext(), R.layout.aipaibi_gift_group, null);
            GridView gridView = (GridView) convertView;
            final GiftAdapter2 adapter = new GiftAdapter2(giftPages.get(i), isFullScreen);
            adapter.setActivityId(activityTagId);
            if (!isPagerHeightSet) {
                // The first adapter to report a positive item height sets the pager height to
                // twice it, e.g. 150 gives 300; until then every new adapter gets this listener.
                adapter.setOnPositionChangeListener(maxHeight -> {
                    if (maxHeight > 0) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) giftPager.getLayoutParams();
                        layoutParams.height = maxHeight * 2;
                        giftPager.setLayoutParams(layoutParams);
                        isPagerHeightSet = true;
                    }
                });
            }
            adapter.setOnGiftSelectListener(new GiftAdapter2.OnGiftSelectListener() {
                @Override
                public void onGiftSelected(GiftInfo selectedInfo) {
                    // Records the pick under the page currently shown in the pager.
                    selectedGifts.put(giftPager.getCurrentItem(), selectedInfo);
                    Logger2.logCallerMessage("convertView onClick, mSelectedGiftInfo.giftName == " + selectedInfo.getGiftName());
                    // Clears the selection on the previously active page so only one page shows a
                    // selected gift.
                    if (null != currentAdapter && currentAdapter != adapter) {
                        currentAdapter.selectedPosition = -1;
                        currentAdapter.notifyDataSetChanged();
                    }
                    currentAdapter = adapter;
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onGiftCleared() {
                    // Clearing a selection resets the count text to 1.
                    giftsNumText.setText("1");
                }
            });
            // The first page starts active, with defaultSelectedIndex selected and stored under
            // page 0; the page must hold more gifts than that index.
            if (i == 0) {
                adapter.selectedPosition = defaultSelectedIndex;
                currentAdapter = adapter;
                selectedGifts.put(0, giftPages.get(0).get(defaultSelectedIndex));
            }
            adapter.notifyDataSetChanged();
            gridView.setAdapter(adapter);
            gridViews.add(gridView);
        }
        // The pager adapter is created once and later given the refilled grid list.
        if (pagerAdapter == null) {
            pagerAdapter = new GiftPagerAdapter2(gridViews);
        } else {
            pagerAdapter.setPages(gridViews);
        }
        // On a rebuild the pager's old child views are removed so notifyDataSetChanged lays out
        // the new grids.
        if (giftPager.getAdapter() == null) {
            giftPager.setAdapter(pagerAdapter);
        } else {
            giftPager.removeAllViews();
        }
        pagerAdapter.notifyDataSetChanged();
        giftPager.setCurrentItem(0);
        pageIndicator.setViewPager(giftPager);
    }

    @Override
    public void showFinancialInfo(FinancialInfo financialInfo) {
        // The star value is cast to int before formatting, dropping any fraction; both values are
        // formatted with 10000.0 and 1 as arguments.
        moneyText.setText(NumberFormatter.formatCount((int) financialInfo.getStarBi(), 10000.0, 1));
        beanText.setText(NumberFormatter.formatCount(financialInfo.getPrivetixDou(), 10000.0, 1));
    }

    @Override
    public void showBalance(Double balance) {
    }

    @Override
    public void refresh() {
        // Dismisses only while attached to a context.
        if (getContext() != null) {
            dismiss();
        }
    }

    @Override
    public void showTicketCount(int valueType) {
        if (getActivity() != null) {
        }
    }

    @Override
    public void showError(String message) {
        if (getContext() != null) {
            // Errors are shown through the toolbar controller's title, and only while attached.
            presenter.setTitle(message);
        }
    }

    @Override
    public void hideLoading() {
        // Makes the error view visible; tapping it retries the request.
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSendSuccess() {
        // Shows the loading view and hides the gift grid.
        loadingView.setVisibility(View.VISIBLE);
        giftsContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void dismissView() {
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showToast(String toast) {
        if (getContext() != null) {
            // Displays the text through the dialog factory's showLoading while attached.
            toaster.showLoading(getContext(), toast);
        }
    }

    @Override
    public void showLoginPrompt() {
        if (getContext() != null) {
            toaster.dismissDialog();
        }
    }

    @Override
    public void showGiftList(GiftListAndFinancialInfo giftListAndFinancialInfo) {
        // Stored before the context check; everything else below runs only while attached.
        giftListInfo = giftListAndFinancialInfo;
        if (getContext() != null) {
            // Summer-tip flag, focus id, tip URL and activity tag come from the default
            // preferences, with false, 0, "" and 0 as defaults.
            isShowSummerTip = preferences.get("gift_is_show_summer_tip", false);
            focusId = preferences.get("gift_focus_id", 0);
            summerTipUrl = preferences.get("gift_summer_tip_url", "");
            activityTagId = preferences.get("gift_activity_tag_id", 0);
            Logger2.info("jdoe", "GiftsVerticalDialog.showGiftListAndFinancialInfo isShowSummerTips == " + isShowSummerTip);
            if (isShowSummerTip) {
                spreadText.setText(getResources().getString(R.string.video_player_gift_summer_hint));
            } else {
                spreadText.setText(String.format(getResources().getString(R.string.Video_player_gift_sponsor_hint), scoreLine));
            }
            // Replaces the earlier spreadText click handler with one that reads the current
            // summer-tip state.
            spreadText.setOnClickListener(v -> {
                String url = summerTipUrl;
                // Without a tip URL or with the tip off, the fixed page is used instead.
                if (TextUtils.isEmpty(url) || !isShowSummerTip) {
                    url = WebUrls.zhuantiUrl;
                }

                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }
                SkeletonDI.getInstance().getWebNavigator().openWebPage(getContext(), url, false, false);
            });


            // The sponsor strip shows only when the presenter says the guide should still be
            // shown.
            if (giftPresenter.shouldShowSponsorGuide()) {
                spreadContainer.setVisibility(View.VISIBLE);
            } else {
                spreadContainer.setVisibility(View.INVISIBLE);
            }

            if (isShowSummerTip) {
                Logger2.info("jdoe", "GiftsVerticalDialog.present set text");
                // Characters 6 to 12 and 20 to 25 of this text are colored orange; the spans end
                // exclusively, so the text must stay at least 25 characters long.
                SpannableString spannableString = new SpannableString("每对视频送出1个夏日之星，视频会额外获得1张推荐票");
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_orange)), 6, 12,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_orange)), 20, 25,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                summerHitText.setText(spannableString);
                // In summer-tip mode the ad container is hidden in favour of the tip text.
                adContainer.setVisibility(View.GONE);
            } else {
                summerHitText.setVisibility(View.GONE);
            }

            showFinancialInfo(giftListAndFinancialInfo.getFinancialInfo());

            giftsContainer.setVisibility(View.VISIBLE);
            giftPages.clear();


            List<com.privetix.skeleton.modules.database.entity.GiftInfo> giftList = giftListInfo.getGiftList();
            if (null != giftList && giftList.size() > 0) {
                // Page count is the ceiling of size / PAGE_SIZE: 16 gifts give 2 pages, 17 give 3.
                int pageSize = giftList.size() / PAGE_SIZE;
                if (giftList.size() % PAGE_SIZE != 0) {
                    pageSize++;
                }
                for (int i = 0; i < pageSize; i++) {
                    ArrayList<com.privetix.skeleton.modules.database.entity.GiftInfo> giftPageList = new ArrayList<>();
                    // Each page takes indices i*PAGE_SIZE up to the next multiple, cut at the list
                    // end, so the last page may be short.
                    for (int j = i * PAGE_SIZE; j < i * PAGE_SIZE + PAGE_SIZE && j < giftList.size(); j++) {
                        giftPageList.add(giftList.get(j));
                    }
                    if (giftPageList.size() > 0) {
                        giftPages.add(giftPageList);
                    }
                }
            }
            // An empty or null list leaves giftPages empty, so no grids are built.
            setupGiftPages();
            if (currentAdapter != null) {
                // After pages exist, the preference-stored gift id is selected in the current
                // adapter, passed as a string such as "0".
                currentAdapter.selectByGiftId(focusId + "");
            }
            isLoading = false;
        }
    }

    @Override
    public void showSendGiftParam(SendGiftParamEntity sendGiftParamEntity) {
        // The panel is closed before the callback runs; the callback still fires if the fragment
        // is detached.
        if (getContext() != null) {
            dismiss();
        }
        if (giftDialogCallback != null) {
            giftDialogCallback.onSendGiftSuccess(sendGiftParamEntity);
        }
    }

    @Override
    public void setLoadingVisible(boolean isLogin) {
        // The flag switches between the two top bars: true shows the normal bar, false shows the
        // no-login bar.
        if (isLogin) {
            topBar.setVisibility(View.VISIBLE);
            loginTopBar.setVisibility(View.GONE);
        } else {
            topBar.setVisibility(View.GONE);
            loginTopBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the gift grid and hides both the error and loading views.
     */
    void showDataView() {
        Logger2.info("showDataViewshowDataView", "showDataView");
        giftsContainer.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
    }

    private void showNumPopup() {
        if (getActivity() != null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_video_detail_gifts_num, null);
            numPopup = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            ListView listView = (ListView) contentView.findViewById(R.id.lv_custom_num);
            GiftCountAdapter adapter = new GiftCountAdapter(getContext(), isFullScreen);
            // Row 0 opens the custom keypad; any other row copies its count string into the count
            // text. The popup is closed in both cases.
            adapter.setOnItemClickListener((view, giftsCount) -> {
                if (view == 0) { //自定义点击事件
                    showKeyboardDialog();
                } else {
                    giftsNumText.setText(giftsCount);
                }
                numPopup.dismiss();
            });

            // The current count is passed in so the list can mark the matching row.
            adapter.setSelectedValue(giftsNumText.getText().toString().trim());
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            numPopup.setContentView(contentView);
            numPopup.setFocusable(true);
            numPopup.setOutsideTouchable(true);
            // A background drawable is set together with outside-touchable so taps outside the
            // popup close it.
            numPopup.setBackgroundDrawable(new BitmapDrawable());
            // Anchored bottom-right over the count container, offset 15 dp and 44 dp converted to
            // pixels.
            numPopup.showAtLocation(giftsNumContainer, Gravity.BOTTOM | Gravity.RIGHT,
                    DensityUtils.dpToPx(getContext(), 15.0F), DensityUtils.dpToPx(getContext(), 44.0F));
        }
    }

    /**
     * Builds a bottom dialog with its own digit grid instead of the system keyboard; confirming
     * copies the entry into the count text and sends at once.
     */
    private void showKeyboardDialog() {
        if (getActivity() != null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_gifts_num_keyboard, null);
            LinearLayout topBar = contentView.findViewById(R.id.ll_keyboard_top_bar);
            EditText sendNum = contentView.findViewById(R.id.tv_send_num);
            Button btnCertain = contentView.findViewById(R.id.btn_certain);
            GridView gridView = contentView.findViewById(R.id.gv_keyboard);
            View topBarBottomLine = contentView.findViewById(R.id.v_top_bar_bottom_line);
            View topBarTopLine = contentView.findViewById(R.id.v_top_bar_top_line);
            // The system keyboard is suppressed so digits come only from the grid below.
            disableSoftKeyboard(sendNum);
            if (isFullScreen) {
                topBar.setBackgroundColor(0xFF333333);
                gridView.setBackgroundColor(0xFF212121);
                sendNum.setBackgroundResource(R.drawable.shape_so_555555_co_15);
                sendNum.setTextColor(0xFFFFFFFF);
                topBarBottomLine.setBackgroundColor(0xFF212121);
                topBarTopLine.setVisibility(View.GONE);
            } else {
                topBar.setBackgroundColor(0xFFFFFFFF);
                gridView.setBackgroundColor(0xFF8C8C8C);
                sendNum.setBackgroundResource(R.drawable.shape_stw_5_stc_e1e1e1_co_15);
                sendNum.setTextColor(0xFF000000);
                topBarBottomLine.setBackgroundColor(0xFFEAEAEA);
                topBarTopLine.setVisibility(View.VISIBLE);
            }


            Dialog dialog = new Dialog(getActivity(), R.style.dialog_no_dim);

            KeyboardAdapter keyboardAdapter = new KeyboardAdapter(isFullScreen);
            gridView.setAdapter(keyboardAdapter);
            gridView.setOnItemClickListener((parent, view, position, id) -> {
                String editText = sendNum.getText().toString().trim();
                int editIndex = sendNum.getSelectionStart();
                // Grid positions 0 to 8 insert digits 1 to 9 at the cursor while the text is
                // shorter than 4 characters, so the largest count is 9999.
                if (position >= 0 && position <= 8 && editText.length() < 4) {
                    String digit = new String("" + (position + 1));
                    StringBuilder sb = new StringBuilder(editText);
                    sb.insert(editIndex, digit);
                    sendNum.setText(sb);
                    sendNum.setSelection(editIndex + digit.length());
                } else if (position == 10 && sendNum.getText().length() > 0 && editIndex != 0 && editText.length() < 4) {
                    String digit = "0";
                    StringBuilder sb = new StringBuilder(editText);
                    sb.insert(editIndex, digit);
                    sendNum.setText(sb);
                    sendNum.setSelection(editIndex + digit.length());

                } else if (position == 11 && sendNum.getText().length() > 0 && editText.length() > 0 && editIndex > 0) {
                    StringBuilder sb = new StringBuilder(editText);
                    sb.delete(editIndex - 1, editIndex);
                    sendNum.setText(sb);
                    sendNum.setSelection(editIndex - 1);
                }
            });


            btnCertain.setOnClickListener(view -> {
                String certainNum = sendNum.getText().toString();
                // An empty entry keeps the keypad open and sends nothing; otherwise the count is
                // set, the keypad closed and sendGift runs.
                if (certainNum.length() > 0) {
                    giftsNumText.setText(certainNum);
                    dialog.dismiss();
                    sendGift();
                }
            });


            dialog.setContentView(contentView);
            Window dialogWindow = dialog.getWindow();

            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialog.show();
        }
    }

    /**
     * Stops the soft keyboard from opening when the field gains focus, keeping the cursor usable.
     * The setter is looked up by reflection because its name differs by API level.
     */
    public void disableSoftKeyboard(EditText view) {
        Class<EditText> cls = EditText.class;
        Method setSoftInputShownOnFocus;
        String methodName;
        // API 16 and up use setShowSoftInputOnFocus, API 14 and 15 use setSoftInputShownOnFocus,
        // and older levels have no such method.
        if (Build.VERSION.SDK_INT >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= 14) {
            methodName = "setSoftInputShownOnFocus";
        } else {
            methodName = null;
        }
        if (null == methodName) {
            // Without a usable method the field's input type becomes TYPE_NULL, which also stops
            // the keyboard.
            view.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                setSoftInputShownOnFocus = cls.getMethod(methodName, boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(view, false);
            } catch (NoSuchMethodException e) {
                view.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the presenter only while an account is logged in.
        if (SkeletonDI.getInstance().getAccountManager().isLoggedIn()) {
            if (giftPresenter != null) {
                giftPresenter.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
