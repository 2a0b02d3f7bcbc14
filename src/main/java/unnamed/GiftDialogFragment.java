/*
 * Shows a bottom-docked gift-sending dialog with a horizontal list of gifts, a count picker, the
 * user's balances and a promotional banner. newInstance puts the video info and an optional score
 * line into the arguments. onCreate injects the dependencies, and onViewCreated binds the views,
 * registers the fragment as the presenter's view and asks it to load gifts. The presenter answers
 * through the SendGiftView callbacks, which fill the list, balances and banner, switch between the
 * logged-in and logged-out layouts, and move the state view between loading, error, empty and
 * content. A shared countBuffer holds the count text that the popup, the number keyboard and gift
 * selection all rewrite, and the send button reads it back from the count view.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privetix.dialog.R;
import com.privetix.dialog.entity.FinancialInfo;
import com.privetix.dialog.entity.GiftListAndFinancialInfo;
import com.privetix.skeleton.modules.database.entity.GiftInfo;
import com.privetix.skeleton.modules.dialoglibrary.entity.IGiftDialogCallback;
import com.privetix.skeleton.modules.dialoglibrary.entity.SendGiftParamEntity;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;
import com.privetix.ui.view.PrivetixCustomNumberKeyBoard;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class GiftDialogFragment extends DialogFragment implements SendGiftView {

    public static final String VIDEO_DETAIL_INFO_KEY = "video_detail_info";
    private static final String SCORE_LINE_KEY = "score_line";

    @Inject ToolbarController toaster;
    @Inject GiftPresenter2 presenter;
    @Inject ImageLoader imageLoader;
    @Inject UserStateHolder loginChecker;
    @Inject DialogFactory jumpHelper;
    @Inject @Named("default") CacheManager preferences;

    private LinearLayout noLoginLayout;
    private LinearLayout financialLayout;

    private FrameLayout contentContainer;
    private PrivetixCustomNumberKeyBoard numberKeyBoard;
    private Button sendButton;
    private TextView giftCountView;
    private View financialInfoLayout;
    private View financialDivider;
    private RecyclerView giftRecyclerView;
    private TextView starCoinCountView;
    private TextView privetixDouCountView;
    private View rechargeView;

    private View spreadLayout;
    private View spreadCloseView;
    private View startLoginView;
    private TextView spreadViewText;
    private ExpansionView expansionView;

    private IGiftDialogCallback giftCallback;

    private VideoDetailInfo videoDetailInfo;
    private GiftAdapter giftAdapter;
    /**
     * Count text shared by the popup, the keyboard and gift selection. It starts at "1", and every
     * edit in this class leaves at least one character, which the keyboard delete logic relies on.
     */
    private StringBuffer countBuffer = new StringBuffer("1");
    /**
     * Read in onViewCreated, falling back to "1000" when newInstance stored nothing, and formatted
     * into the sponsor hint text.
     */
    private String scoreLine;
    /**
     * Gift id to preselect, read from preferences in showGiftList before the list is built; 0
     * selects the first row.
     */
    private int focusGiftId = 0;

    /**
     * Read from preferences in showGiftList and used by bindSummerTip to choose the banner text
     * and target page.
     */
    private boolean summerTipEnabled;
    private String summerTipUrl;
    /**
     * Read in onViewCreated; the gift adapter compares it with gift ids to decide which row shows
     * the summer tag.
     */
    private int giftActivityTagId;

    /**
     * Passes a null score line, so the "1000" default from onViewCreated applies.
     */
    public static GiftDialogFragment newInstance(VideoDetailInfo videoDetailInfo, IGiftDialogCallback giftCallback) {
        return newInstance(null, videoDetailInfo, giftCallback);
    }

    /**
     * An empty or null score line is left out of the arguments so that the default applies. The
     * callback is set on the instance directly rather than stored in the Bundle.
     */
    public static GiftDialogFragment newInstance(String scoreLine, VideoDetailInfo videoDetailInfo, IGiftDialogCallback giftCallback) {
        Bundle args = new Bundle();
        args.putParcelable(VIDEO_DETAIL_INFO_KEY, videoDetailInfo);
        if (!TextUtils.isEmpty(scoreLine)) {
            args.putString(SCORE_LINE_KEY, scoreLine);
        }
        GiftDialogFragment fragment = new GiftDialogFragment();
        fragment.setArguments(args);
        fragment.setGiftCallback(giftCallback);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, before onViewCreated uses the presenter and the preferences.
        ActivityComponentFactory.createComponent(getActivity()).inject(this);
        setStyle(STYLE_NORMAL, R.style.dialog_no_dim);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_full_screen_gifts, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on the arguments Bundle that newInstance sets.
        videoDetailInfo = getArguments().getParcelable(VIDEO_DETAIL_INFO_KEY);
        scoreLine = getArguments().getString(SCORE_LINE_KEY, "1000");
        // initViews must run before bindListeners, which attaches listeners to the views it finds.
        // The presenter receives its view before loadGifts is called so that its callbacks have a
        // target.
        initViews(view);
        bindListeners();
        presenter.setView(this);
        presenter.setVideoDetailInfo(videoDetailInfo);
        presenter.loadGifts(true);
        // The adapter reads this value each time a row binds, so rows bound after this line use
        // the stored tag id.
        giftActivityTagId = preferences.get("gift_activity_tag_id", 0);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists by this point; it is docked to the bottom at full screen width,
        // with its height fitted to the content.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                             WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Binds gift rows and tracks a single selected position; changing the selection also resets
     * the count to "1".
     */
    class GiftAdapter extends BaseRecyclerAdapter<GiftInfo> {

        /**
         * Starts at 2, so selecting any other position goes through selectGift. selectGiftById
         * runs right after the adapter is created and sets the real selection.
         */
        private int selectedIndex = 2;

        public GiftAdapter(Context context, int layoutResId, List<GiftInfo> data) {
            super(context, layoutResId, data);
        }

        @Override protected void convert(final ViewHolder holder, final GiftInfo item, final int position) {
            // The listener captures the position at bind time.
            holder.itemView.setOnClickListener(v -> selectGift(position));
            holder.itemView.setSelected(position == selectedIndex);
            holder.setText(R.id.tv_gift_name, item.getGiftName());
            holder.setText(R.id.tv_gift_price, item.getPrice());

            int coinType = item.getPayType();
            // Only pay types 1 and 2 have icons; for any other type the icon view is hidden and
            // its image is left as it was.
            boolean needDisplayPayType = coinType == 1 || coinType == 2;
            if (needDisplayPayType) {
                holder.setImageResource(R.id.iv_pay_type, coinType == 1 ? R.drawable.ic_privetix_coin : R.drawable.ic_privetix_dou);
            }
            holder.setVisible(R.id.iv_pay_type, needDisplayPayType);

            // The tag shows only on type 1002 gifts whose id string equals the stored tag id; with
            // the default 0 it matches a gift whose id is "0".
            boolean isSummerGiftYet = item.getGiftType() == 1002 && (giftActivityTagId + "").equals(item.getGiftId());
            if (isSummerGiftYet) {
                holder.setVisible(R.id.iv_summer_gift_tag, true);
            } else {
                holder.setVisible(R.id.iv_summer_gift_tag, false);
            }

            ImageView giftImgView = (ImageView) holder.getView(R.id.iv_gift_pic);
            switch (item.getGiftType()) {
                case 1002:
                    // The stored update time comes from the shared cache; when none is stored, the
                    // current time in milliseconds is the default.
                    String cacheKey = "gift_dialog_gift_img_updata_time";
                    String updateStr = "" + System.currentTimeMillis();
                    CacheManager cacheManager = SkeletonDI.getInstance().getCacheManager();
                    updateStr = cacheManager.get(cacheKey, updateStr);
                    // the update time is appended so a changed image is not served from cache
                    String URL = item.getSmall() + "?" + updateStr;

                    imageLoader.displayUrlWithOptions(URL, giftImgView, DisplayOptions2.optionsForResource(R.drawable.selectview_def_pic));
                    break;

                // Type 1001 uses a bundled drawable; other types leave the image view untouched.
                case 1001:
                    giftImgView.setImageResource(R.drawable.icon_gifts_dialog_reward_img);
                    break;

                default:
                    break;
            }
        }

        /**
         * Notifies both the old and the new row, so only those two rebind with their selected
         * state; for example, moving from 2 to 0 refreshes rows 2 and 0. Choosing the row that is
         * already selected changes nothing and keeps the current count.
         */
        private void selectGift(int position) {
            if (position == selectedIndex) {
                return;
            }
            int lastSelectedIndex = selectedIndex;
            selectedIndex = position;
            notifyItemChanged(lastSelectedIndex);
            notifyItemChanged(selectedIndex);

            countBuffer.setLength(0);
            countBuffer.append("1");
            giftCountView.setText(countBuffer.toString());
        }

        /**
         * Returns null when the list is null or has no row at selectedIndex, for example a
         * two-gift list while the index is still at its initial 2.
         */
        public GiftInfo getSelectedGift() {
            List<GiftInfo> data = dataList;
            if (data != null && data.size() > selectedIndex) {
                return data.get(selectedIndex);
            }
            return null;
        }

        /**
         * "0" selects row 0 without looking at the list. Any other id selects the first row whose
         * id equals it, or row 0 when none does; an id at index 3 selects 3. An empty or null list
         * returns without selecting. Ids are compared with equals, so each gift id must be
         * non-null.
         */
        public void selectGiftById(String giftId) {
            int currentSelectTag = 0;
            boolean currentSelectTagEqual = "0".equals(giftId);

            List<GiftInfo> giftData = getDataList();
            if(currentSelectTagEqual){
                selectGift(currentSelectTag);
            }else {
                if (giftData == null || giftData.size() <= 0) {
                    return;
                }
                for (int i = 0; i < giftData.size(); i++) {
                    if (giftData.get(i).getGiftId().equals(giftId)) {
                        currentSelectTag = i;
                        break;
                    }
                }
                selectGift(currentSelectTag);
            }
        }
    }

    /**
     * Looks up every view once; the callbacks below use these fields, so this must run first. The
     * sponsor hint uses scoreLine, which onViewCreated reads before calling this.
     */
    private void initViews(View self) {
        numberKeyBoard = (PrivetixCustomNumberKeyBoard) self.findViewById(R.id.number_key_board);
        sendButton = (Button) self.findViewById(R.id.btn_send);
        giftCountView = (TextView) self.findViewById(R.id.tv_gift_count);
        financialInfoLayout = self.findViewById(R.id.ll_financial_info);
        financialDivider = self.findViewById(R.id.view_divider);
        starCoinCountView = (TextView) self.findViewById(R.id.tv_star_coin_count);
        privetixDouCountView = (TextView) self.findViewById(R.id.tv_privetix_dou_count);
        giftRecyclerView = (RecyclerView) self.findViewById(R.id.rv_gift);
        giftCountView = (TextView) self.findViewById(R.id.tv_gift_count);
        contentContainer = (FrameLayout) self.findViewById(R.id.fl_content);
        rechargeView = self.findViewById(R.id.tv_recharge);
        spreadLayout = self.findViewById(R.id.ll_gifts_spread);
        spreadCloseView = self.findViewById(R.id.iv_spread_close);
        startLoginView = self.findViewById(R.id.tv_start_login);
        spreadViewText = (TextView) self.findViewById(R.id.tv_spread);
        spreadViewText.setText(String.format(getResources().getString(R.string.Video_player_gift_sponsor_hint), scoreLine));
        financialLayout = (LinearLayout) self.findViewById(R.id.ll_financial);
        noLoginLayout = (LinearLayout) self.findViewById(R.id.ll_no_login);
    }

    /**
     * The banner click set here is replaced by bindSummerTip once the gift list arrives.
     */
    private void bindListeners() {
        // The login prompt and the recharge fallback both call showTicketCount with the same
        // source value.
        startLoginView.setOnClickListener(view -> showTicketCount(255));
        rechargeView.setOnClickListener(view -> onRechargeClick());
        giftCountView.setOnClickListener(view -> onGiftCountClick());
        sendButton.setOnClickListener(view -> onSendClick());
        numberKeyBoard.setNumberKeyBoardClickListener(countKeyBoardListener);
        // INVISIBLE hides the banner but keeps its space; the presenter is told that the guide was
        // closed.
        spreadCloseView.setOnClickListener(v -> {
            spreadLayout.setVisibility(View.INVISIBLE);
            presenter.markSponsorGuideClosed();
        });
        spreadLayout.setOnClickListener(v -> SkeletonDI.getInstance().getWebNavigator().openWebPage(getContext(), WebUrls.zhuantiUrl, true, true));
    }

    /**
     * When isHunterFlag is true, opens the recharge web page and closes the dialog; otherwise
     * falls back to showTicketCount.
     */
    private void onRechargeClick() {
        if (loginChecker.isHunterFlag()) {
            SkeletonDI.getInstance().getWebNavigator().openWebPage(getContext(), WebUrls.privetixBiUrl, true, true);
            this.dismiss();

        } else {
            showTicketCount(255);
        }
    }

    /**
     * Toggles between keyboard and popup. If the keyboard is open it is hidden, and a count left
     * at "0" becomes "1", so closing never leaves a zero count; otherwise the preset popup opens.
     */
    private void onGiftCountClick() {
        if (numberKeyBoard.getVisibility() == View.VISIBLE) {
            if (TextUtils.equals(countBuffer.toString(), "0")) {
                countBuffer.setLength(0);
                countBuffer.append("1");
                giftCountView.setText(countBuffer.toString());
            }
            numberKeyBoard.setVisibility(View.INVISIBLE);
        } else {
            showCountPopup();
        }
    }

    /**
     * Does nothing until setupGiftList has created the adapter. The count is parsed from the shown
     * text; "520" gives 520, and a failed parse leaves 0. The selected gift may be null; both
     * values go to the presenter unchecked.
     */
    private void onSendClick() {
        if (giftAdapter == null) {
            return;
        }
        GiftInfo giftInfo = giftAdapter.getSelectedGift();
        int count = 0;
        try {
            count = Integer.valueOf(giftCountView.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        presenter.sendGift(giftInfo, count);
    }

    /**
     * The popup is focusable and has a transparent background with outside touches enabled, so a
     * tap outside closes it. The six entries fill a two-column grid of three rows, shown 10dp
     * below the count view.
     */
    private void showCountPopup() {
        RecyclerView layout = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.popup_window_selete_gift_count, null);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setAutoMeasureEnabled(true);
        layout.setLayoutManager(gridLayoutManager);
        // A 0.5dp divider, converted to pixels for the decoration.
        int dividerPx = DensityUtils.dip2px(getContext(), 0.5f);
        layout.addItemDecoration(new RecyclerDividerDecoration(dividerPx));
        layout.setAdapter(buildCountAdapter(popupWindow));

        int marginPx = DensityUtils.dip2px(getContext(), 10f);
        popupWindow.showAsDropDown(giftCountView, 0, marginPx);
    }

    /**
     * Highlights the entry whose count equals the current count; "520" highlights index 4. A count
     * not in the list, such as "7", highlights index 0, the entry without a preset.
     */
    @NonNull
    private CountAdapter buildCountAdapter(final PopupWindow popupWindow) {
        List<CountItem> dataSet = buildCountItems();
        final CountAdapter adapter = new CountAdapter(getContext(), R.layout.gift_dialog_selete_gift_count, dataSet);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                CountItem countItem = adapter.getDataList().get(i);
                // A preset count is copied into the buffer and the view; the popup is dismissed in
                // both branches.
                if (countItem.count != null) {
                    countBuffer.setLength(0);
                    countBuffer.append(countItem.count);
                    giftCountView.setText(countItem.count);
                } else {
                    // the entry without a count lets the user type one on the keyboard
                    countBuffer.setLength(0);
                    countBuffer.append("0");
                    giftCountView.setText("0");
                    numberKeyBoard.setVisibility(View.VISIBLE);
                }
                popupWindow.dismiss();
            }

            @Override public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });

        String currentCount = countBuffer.toString();
        int currentSelectIndex = 0;
        for (int i = 0; i < dataSet.size(); i++) {
            if (TextUtils.equals(currentCount, dataSet.get(i).count)) {
                currentSelectIndex = i;
                break;
            }
        }
        adapter.setSelectedIndex(currentSelectIndex);
        return adapter;
    }

    /**
     * The order fixes grid positions: index 0 has no count and opens the keyboard, and index 5
     * holds "1". Labels are shown beside the counts.
     */
    private List<CountItem> buildCountItems() {
        List<CountItem> dataSet = new ArrayList<>();
        dataSet.add(new CountItem(null, "其他数据"));
        dataSet.add(new CountItem("99", "长长久久"));
        dataSet.add(new CountItem("1314", "一生一世"));
        dataSet.add(new CountItem("20", "十全十美"));
        dataSet.add(new CountItem("520", "我爱你"));
        dataSet.add(new CountItem("1", "一心一意"));
        return dataSet;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work when the fragment is destroyed.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    // the typed count is limited to four digits
    private PrivetixCustomNumberKeyBoard.OnNumberKeyBoardClickListener countKeyBoardListener = new PrivetixCustomNumberKeyBoard.OnNumberKeyBoardClickListener() {
        // A lone "0" is replaced rather than extended. "0" then 5 gives "5", "52" then 0 gives
        // "520", and another digit after "1314" is ignored.
        @Override public void onNumberClick(View view, int number) {
            if (countBuffer.length() < 4) {
                if (countBuffer.toString().equals("0")) {
                    countBuffer.deleteCharAt(0).append(number);
                } else {
                    countBuffer.append(number);
                }
                giftCountView.setText(countBuffer.toString());
            }
        }

        // Deleting from a one-character count leaves "0", otherwise the last digit is removed:
        // "520" becomes "52", and "5" becomes "0". deleteCharAt(0) relies on the buffer never
        // being empty.
        @Override public void onDeleteClick(View view) {
            if (countBuffer.length() <= 1) {
                countBuffer.deleteCharAt(0).append("0");
            } else {
                countBuffer.deleteCharAt(countBuffer.length() - 1);
            }
            giftCountView.setText(countBuffer.toString());
        }
    };

    /**
     * Created lazily over contentContainer on first use, so it must not be called before
     * initViews. Its retry handler reloads the gifts.
     */
    public ExpansionView getExpansionView() {
        if (expansionView == null) {
            ExpansionViewConfig config = new ExpansionViewConfig(R.layout.expansion_view_small_loading, 0,
                                                                 R.layout.expansion_view_error);
            expansionView = new DefaultStateView(contentContainer, config);
            expansionView.setOnRetryListener(() -> onExpansionRetry());
        }
        return expansionView;
    }

    /**
     * Loading is shown before the reload so that a retry tap gets immediate feedback.
     */
    private void onExpansionRetry() {
        getExpansionView().showLoading();
        presenter.loadGifts(true);
    }

    public void setGiftCallback(IGiftDialogCallback giftCallback) {
        this.giftCallback = giftCallback;
    }

    /**
     * A null value leaves the info layout and divider as they were. The star coin value is
     * formatted with trailing zeros trimmed.
     */
    @Override public void showFinancialInfo(FinancialInfo financialInfo) {
        if (financialInfo != null) {
            financialInfoLayout.setVisibility(View.VISIBLE);
            financialDivider.setVisibility(View.VISIBLE);
            starCoinCountView.setText(DisplayFormatUtil.formatDoubleTrimZero(financialInfo.getStarBi()));
            privetixDouCountView.setText(String.valueOf(financialInfo.getPrivetixDou()));
        }
    }

    /**
     * Each call builds a new horizontal adapter that replaces any earlier one. The selection is
     * applied after setAdapter, using the focusGiftId that showGiftList has just read.
     */
    private void setupGiftList(List<GiftInfo> giftInfos) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        giftRecyclerView.setLayoutManager(layoutManager);
        giftAdapter = new GiftAdapter(getContext(), R.layout.item_gift_full_screen_dialog, giftInfos);
        giftRecyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public long getChangeDuration() {
                return 5;
            }
        });
        giftRecyclerView.setAdapter(giftAdapter);
        giftRecyclerView.setVisibility(View.VISIBLE);
        giftAdapter.selectGiftById(""+focusGiftId);
    }

    /**
     * Dismisses only while the fragment is attached to a context.
     */
    @Override public void refresh() {
        if (getContext() != null) {
            this.dismiss();
        }
    }

    @Override public void showTicketCount(int giftSource) {
        if(this.getActivity()!=null) {
        }
    }

    @Override public void showError(String error) {
        if (getContext() != null) {
            toaster.setTitle(error);
        }
    }

    @Override public void showBalance(Double balance) {
    }

    /**
     * Switches the state view to its error layout, whose retry runs onExpansionRetry, and shows a
     * fixed message.
     */
    @Override public void hideLoading() {
        getExpansionView().showError();
        toaster.setTitle("出错了");
    }

    /**
     * Shows the state view's empty layout with no text and 0 as its second argument.
     */
    @Override public void onSendSuccess() {
        getExpansionView().showEmpty(null, 0);
    }

    @Override public void dismissView() {
        // Replaces any loading, error or empty layout with the content.
        getExpansionView().showContent();
    }

    /**
     * Passes the message to the dialog helper's showLoading while attached.
     */
    @Override public void showToast(String message) {
        if (getContext() != null) {
            jumpHelper.showLoading(getContext(), message);
        }
    }

    @Override public void showLoginPrompt() {
        if (getContext() != null) {
            // Closes the helper's dialog while attached.
            jumpHelper.dismissDialog();
        }
    }

    /**
     * Preferences are read before setupGiftList, so focusGiftId is current when the selection is
     * applied, and before bindSummerTip, which reads the summer fields. The whole update is
     * skipped when the fragment is detached.
     */
    @Override public void showGiftList(GiftListAndFinancialInfo giftListAndFinancialInfo) {
        if (getContext() != null) {
            summerTipEnabled = preferences.get("gift_is_show_summer_tip", false);
            focusGiftId =  preferences.get("gift_focus_id", 0);
            summerTipUrl = preferences.get("gift_summer_tip_url", "");
            showFinancialInfo(giftListAndFinancialInfo.getFinancialInfo());
            setupGiftList(giftListAndFinancialInfo.getGiftList());
            boolean shouldShowSponsorGuide = presenter.shouldShowSponsorGuide();
            spreadLayout.setVisibility(shouldShowSponsorGuide ? View.VISIBLE : View.INVISIBLE);
            bindSummerTip();
        }
    }

    @Override public void showSendGiftParam(SendGiftParamEntity sendGiftParamEntity) {
        // The dialog is dismissed first, then the result goes to the callback if one was set.
        dismiss();
        if (giftCallback != null) {
            giftCallback.onSendGiftSuccess(sendGiftParamEntity);
        }
    }

    /**
     * true shows the financial layout and hides the logged-out layout; false does the reverse, so
     * exactly one of the two is visible.
     */
    @Override public void setLoadingVisible(boolean isVisible) {
        if (isVisible) {
            financialLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
        } else {
            financialLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses between the summer hint and the sponsor hint with scoreLine, and replaces the banner
     * click listener set in bindListeners.
     */
    private void bindSummerTip() {
        if(summerTipEnabled){
            spreadViewText.setText(getResources().getString(R.string.video_player_gift_summer_hint));
        }else{
            spreadViewText.setText(String.format(getResources().getString(R.string.Video_player_gift_sponsor_hint), scoreLine));
        }
        spreadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = WebUrls.zhuantiUrl;
                if(summerTipEnabled){
                    url = summerTipUrl;
                    if(TextUtils.isEmpty(url) || !summerTipEnabled){
                        url = WebUrls.zhuantiUrl;
                    }
                    if(!url.startsWith("http")){
                        url = "http://" + url;
                    }
                }
                SkeletonDI.getInstance().getWebNavigator().openWebPage(getContext(), url, true, true);
            }
        });
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the presenter only while the account is logged in; otherwise
        // it is ignored.
        if(SkeletonDI.getInstance().getAccountManager().isLoggedIn()){
            if (presenter != null) {
                presenter.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Highlights one entry of the count popup.
     */
    class CountAdapter extends BaseRecyclerAdapter<CountItem> {

        private int selectedIndex;

        public CountAdapter(Context context, int layoutResId, List<CountItem> data) {
            super(context, layoutResId, data);
            // Defaults to the last entry; buildCountAdapter then overrides it with the entry
            // matching the current count.
            selectedIndex = data.size() - 1;
        }

        @Override protected void convert(ViewHolder holder, CountItem item, int position) {
            TextView msgView = (TextView) holder.getView(R.id.tv_msg);
            TextView giftCountView = (TextView) holder.getView(R.id.tv_gift_count);

            // An entry with a count shows the number and aligns its label to the end; the entry
            // without a count hides the number and centres its label.
            if (item.count != null) {
                giftCountView.setVisibility(View.VISIBLE);
                giftCountView.setText(item.count);
                msgView.setGravity(Gravity.END);
            } else {
                giftCountView.setVisibility(View.GONE);
                msgView.setGravity(Gravity.CENTER);
            }
            holder.setText(R.id.tv_msg, item.label);
            holder.itemView.setSelected(selectedIndex == position);

        }
        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

    }

    /**
     * A null count marks the entry that opens the number keyboard instead of setting a preset.
     */
    class CountItem {
        String count;
        String label;

        public CountItem(String count, String label) {
            this.count = count;
            this.label = label;
        }
    }
}
