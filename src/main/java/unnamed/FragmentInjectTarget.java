/*
 * A dialog fragment, pinned to the bottom of the screen, that lets the user pick a gift for a
 * card, choose how many to send and pass both to an injected presenter. The card comes from the
 * arguments. onViewCreated binds the views, wires the clicks and asks the presenter to load the
 * gift list. The presenter answers through the SendGiftView methods below, which switch the dialog
 * between list, loading, error and sending states. The count lives in two places: presets from a
 * popup list write both countBuffer and the count text view, while the numeric keypad popup edits
 * only the text view. sendSelectedGift parses that text view, and GiftAdapter keeps the selected
 * gift index and resets the count to 1 whenever the selection changes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.dialog.R;
import com.privetix.dialog.entity.FinancialInfo;
import com.privetix.dialog.entity.GiftListAndFinancialInfo;
import com.privetix.skeleton.modules.database.entity.GiftInfo;
import com.privetix.skeleton.modules.dialoglibrary.entity.IGiftDialogCallback;
import com.privetix.skeleton.modules.dialoglibrary.entity.SendGiftParamEntity;
import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;
import com.privetix.ui.view.PrivetixCustomNumberKeyBoard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class FragmentInjectTarget extends DialogFragment implements SendGiftView {

    /**
     * Bundle key under which newInstance stores the card and onViewCreated reads it back.
     */
    public static final String VIDEO_DETAIL_INFO_KEY = "video_detail_info";
    /**
     * These fields are filled by activityComponent.inject in onCreate, so none of them may be used
     * before onCreate has run.
     */
    @Inject
    ToolbarController giftPresenter;
    @Inject
    GiftSendPresenter2 sendGiftPresenter;
    @Inject
    ImageLoader imageLoader;
    @Inject
    UserStateHolder loginManager;
    @Inject
    DialogFactory giftRepository;
    @Inject
    @Named("default")
    CacheManager preferences;
    /**
     * Static, so it is shared by every instance: newInstance sets it, onDestroy clears it, and
     * showError checks it before touching the toolbar.
     */
    private static Activity hostActivity;
    private BaseCardInfo cardInfo;
    private static final String SCORE_LINE_KEY = "score_line";
    private Button sendButton;
    private TextView giftCountView;
    private View financialInfoLayout;
    private View divider;
    private TextView starCoinCountView;
    private TextView privetixDouCountView;
    private RecyclerView giftRecyclerView;
    private View rechargeView;
    private View startLoginView;
    private RelativeLayout contentLayout;
    private View extendView;
    private TextView giftValueView;
    private View giftDivider;
    private View giftValueContainer;
    private View loadingView;
    private View errorView;
    private TextView errorRetryView;
    private View sendLoadingView;
    private View giftListMask;
    private LinearLayout financialLayout;
    private LinearLayout noLoginLayout;
    private ExpansionView contentStateView;
    private GiftAdapter giftAdapter;
    /**
     * Digits of the count being composed. It starts at "1" and goes back to "1" when another gift
     * is selected.
     */
    private StringBuffer countBuffer = new StringBuffer("1");
    private PrivetixCustomNumberKeyBoard.OnNumberKeyBoardClickListener keyboardListener = new PrivetixCustomNumberKeyBoard.OnNumberKeyBoardClickListener() {
        @Override
        public void onNumberClick(View view, int number) {
            // Four characters cap the count at 9999, and further digits are ignored.
            if (countBuffer.length() < 4) {
                // A lone zero is replaced rather than extended, so "0" then 5 gives "5", while
                // "12" then 3 gives "123".
                if (countBuffer.toString().equals("0")) {
                    countBuffer.deleteCharAt(0).append(number);
                } else {
                    countBuffer.append(number);
                }
                giftCountView.setText(countBuffer.toString());
            }
        }

        @Override
        public void onDeleteClick(View view) {
            // Deleting the only remaining digit leaves "0" instead of an empty buffer, so the
            // buffer always holds a digit: "123" becomes "12" and "7" becomes "0".
            if (countBuffer.length() <= 1) {
                countBuffer.deleteCharAt(0).append("0");
            } else {
                countBuffer.deleteCharAt(countBuffer.length() - 1);
            }
            giftCountView.setText(countBuffer.toString());
        }
    };
    private IGiftDialogCallback callback;
    private boolean isShowSummerTip;
    /**
     * Gift id to preselect. showGiftList loads it from the cache before setupGiftList passes it to
     * selectGiftById, where 0 selects the second gift.
     */
    private int focusGiftId = 0;
    private String summerTipUrl;
    /**
     * Compared with each type-1002 gift in GiftAdapter.convert to decide whether its tag icon
     * shows. It is read from the cache in onViewCreated, with 0 when the key is missing.
     */
    private int summerGiftId;
    /**
     * Set only from onConfigurationChanged; the popup offsets are chosen by DeviceUtil.isLandscape
     * at the moment each popup is shown.
     */
    private boolean isLandscape;

    /**
     * The card goes into the arguments bundle, so a recreated fragment still has it. The callback
     * and host activity are held only in fields, so a recreated instance has neither until they
     * are set again.
     */
    public static FragmentInjectTarget newInstance(Activity activity, BaseCardInfo cardInfo, IGiftDialogCallback callback) {
        Bundle args = new Bundle();
        args.putParcelable(VIDEO_DETAIL_INFO_KEY, cardInfo);
        FragmentInjectTarget fragment = new FragmentInjectTarget();
        fragment.setArguments(args);
        fragment.setCallback(callback);
        hostActivity = activity;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here, before onViewCreated uses the presenter and the cache.
        ActivityComponent2 activityComponent = ActivityComponentFactory.createComponent(getActivity());
        activityComponent.inject(this);
        // setStyle has effect only when called before the dialog is created, which is why it sits
        // in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_no_dim);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_video_gift, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cardInfo = getArguments().getParcelable(VIDEO_DETAIL_INFO_KEY);
        // Without a card there is nothing to load, so the dialog closes at once.
        if (cardInfo == null) {
            dismiss();
        } else {
            // Views are bound before the listeners and before the presenter gets this view,
            // because the presenter callbacks write straight into these view fields.
            bindViews(view);
            bindListeners();
            sendGiftPresenter.setView(this);
            sendGiftPresenter.setCardInfo(cardInfo);
            // The load starts only after setView and setCardInfo, so the answer has a view to
            // reach.
            sendGiftPresenter.loadGiftListFor(true, cardInfo.getId());
            Integer giftActivityTagId = preferences.get("gift_activity_tag_id", 0);
            summerGiftId = giftActivityTagId;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is pinned to the bottom edge, takes the full width and is only as tall as its
        // content.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sendGiftPresenter != null) {
            sendGiftPresenter.destroy();
        }
        // Clearing the shared static drops the activity reference, and showError does nothing
        // until newInstance runs again.
        hostActivity = null;
    }

    private void bindViews(View view) {
        sendButton = (Button) view.findViewById(R.id.btn_send);
        giftCountView = (TextView) view.findViewById(R.id.tv_gift_count);
        financialInfoLayout = view.findViewById(R.id.ll_financial_info);
        divider = view.findViewById(R.id.view_divider);
        starCoinCountView = (TextView) view.findViewById(R.id.tv_star_coin_count);
        privetixDouCountView = (TextView) view.findViewById(R.id.tv_privetix_dou_count);
        giftRecyclerView = (RecyclerView) view.findViewById(R.id.rv_gift);
        giftCountView = (TextView) view.findViewById(R.id.tv_gift_count);
        rechargeView = view.findViewById(R.id.tv_recharge);
        startLoginView = view.findViewById(R.id.tv_start_login);
        contentLayout = (RelativeLayout) view.findViewById(R.id.rel_content);
        extendView = view.findViewById(R.id.view_extend);
        giftValueView = (TextView) view.findViewById(R.id.tv_gift_value);
        giftDivider = view.findViewById(R.id.view_divider);
        giftValueContainer = view.findViewById(R.id.view_gift_value);
        loadingView = view.findViewById(R.id.rl_gift_loading);
        errorView = view.findViewById(R.id.inc_gift_loading_err);
        errorRetryView = (TextView) view.findViewById(R.id.tv_error_retry);
        sendLoadingView = view.findViewById(R.id.fl_btn_send_loading);
        giftListMask = view.findViewById(R.id.view_gift_list_mask);
        financialLayout = (LinearLayout) view.findViewById(R.id.ll_financial);
        noLoginLayout = (LinearLayout) view.findViewById(R.id.ll_no_login);
    }

    private void bindListeners() {
        startLoginView.setOnClickListener(view -> {
            showTicketCount(255);
        });
        rechargeView.setOnClickListener(view -> {
            onRechargeClick();
        });
        giftCountView.setOnClickListener(view -> {
            onGiftCountClick();
        });
        sendButton.setOnClickListener(view -> {
            sendSelectedGift();
        });
        extendView.setOnClickListener(view -> {
            dismiss();
        });
        // An empty listener still makes the container clickable, so taps on it are consumed
        // instead of reaching the views behind it.
        giftValueContainer.setOnClickListener(view -> {
        });
        errorRetryView.setOnClickListener(view -> {
            retryLoad();
        });
    }

    private void onRechargeClick() {
        // With the hunter flag set, this opens the privetixBi web page and closes the dialog.
        if (loginManager.isHunterFlag()) {
            SkeletonDI.getInstance().getWebNavigator().openWebPage((Context) getContext(), WebUrls.privetixBiUrl, true, true);
            dismiss();
        } else {
            showTicketCount(255);
        }
    }

    private void onGiftCountClick() {
        showCountPopup();
    }

    private void sendSelectedGift() {
        // No adapter exists until the first gift list arrives, so taps before then do nothing.
        if (giftAdapter == null) {
            return;
        }
        // Null when the list is empty, because getSelectedGift finds no entry at the selected
        // index.
        GiftInfo selectedGift = giftAdapter.getSelectedGift();
        int count = 0;
        // If the text is not a number, count stays 0 and is still sent on. The four-digit cap
        // keeps the parse from overflowing.
        try {
            count = Integer.valueOf(giftCountView.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendGiftPresenter.sendGift(selectedGift, count);
    }

    private void showCountPopup() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        LinearLayout pop_layout = (LinearLayout) layoutInflater.inflate(R.layout.popup_window_seletet_gift_count, null);
        RecyclerView countRecyclerView = (RecyclerView) pop_layout.findViewById(R.id.rv_gift_count);
        // The popup is focusable and outside-touchable with a transparent background, so a tap
        // outside it closes it.
        final PopupWindow popupWindow = new PopupWindow(pop_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        countRecyclerView.setLayoutManager(layoutManager);
        CountAdapter countAdapter = createCountAdapter(popupWindow);
        countRecyclerView.setAdapter(countAdapter);
        // The popup is centred on the window and shifted right by 70dp in portrait or 180dp in
        // landscape, converted to pixels.
        if (!DeviceUtil.isLandscape(getContext())) {
            popupWindow.showAtLocation(giftCountView, Gravity.CENTER, DensityUtils.dip2px(getContext(), 70.0F), 0);
        } else {
            popupWindow.showAtLocation(giftCountView, Gravity.CENTER, DensityUtils.dip2px(getContext(), 180.0F), 0);
        }
    }

    @NonNull
    private CountAdapter createCountAdapter(PopupWindow popupWindow) {
        List<CountItem> countItems = buildCountItems();
        CountAdapter countAdapter = new CountAdapter(getContext(), R.layout.gift_dialog_seletet_gift_count, countItems);
        countAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A preset row copies its count into both the buffer and the view. The row with no
                // count resets both to "0" and opens the keypad for free entry, and the popup
                // closes in either case.
                CountAdapter adapter = (CountAdapter) countAdapter;
                CountItem countItem = (CountItem) adapter.getDataList().get(position);
                if (countItem.count != null) {
                    countBuffer.setLength(0);
                    countBuffer.append(countItem.count);
                    giftCountView.setText(countItem.count);
                } else {
                    countBuffer.setLength(0);
                    countBuffer.append("0");
                    giftCountView.setText("0");
                    showNumberKeyboard();
                }
                popupWindow.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Highlights the row whose count matches the current buffer, and the last row otherwise. A
        // buffer of "520" highlights index 2, while "37" matches no row and falls back to index 5.
        // The null-count row never matches.
        int initialPos = countItems.size() - 1;
        String current = countBuffer.toString();
        for (int i = 0; i < countItems.size(); i++) {
            CountItem countItem = countItems.get(i);
            if (TextUtils.equals(current, countItem.count)) {
                initialPos = i;
                break;
            }
        }
        countAdapter.setSelectedPosition(initialPos);
        return countAdapter;
    }

    /**
     * Order matters. Index 0 has no count and opens the keypad, and the last entry, count "1", is
     * the default highlight in both CountAdapter and createCountAdapter.
     */
    private List<CountItem> buildCountItems() {
        List<CountItem> itemList = new ArrayList<>();
        itemList.add(new CountItem(null, "其他数额"));
        itemList.add(new CountItem("1314", "一生一世"));
        itemList.add(new CountItem("520", "我爱你"));
        itemList.add(new CountItem("99", "长长久久"));
        itemList.add(new CountItem("20", "十全十美"));
        itemList.add(new CountItem("1", "一心一意"));
        return itemList;
    }

    private void showNumberKeyboard() {
        // Does nothing when the fragment is detached from an activity.
        if (getActivity() != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View pop_layout = layoutInflater.inflate(R.layout.dialog_gift_keyboard, null);
            RecyclerView keyboardList = (RecyclerView) pop_layout.findViewById(R.id.rv_keyboard);
            final PopupWindow popupWindow = new PopupWindow(pop_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            // Twelve keys in a three-column grid. The last two have empty labels and act only by
            // their position in the click handler.
            String[] keyText = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "", ""};
            List<String> keyboard = Arrays.asList(keyText);
            GiftNumberAdapter2 keyboardAdapter = new GiftNumberAdapter2(getContext(), R.layout.item_gift_keyboard, keyboard);
            keyboardAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                // positions 0-8 are the digits 1-9, 9 is the digit 0, 10 closes the keyboard, 11 deletes
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Edits only the text view, never countBuffer. sendSelectedGift parses the
                    // view, so the typed digits are what gets sent.
                    String inputNumber = giftCountView.getText().toString().trim();
                    // The insertion point is the end of the text, so digits append and delete
                    // removes the last character.
                    int SelectionIndex = giftCountView.getText().toString().length();
                    // For example, "12" plus position 2 inserts "3" to give "123"; a fifth digit
                    // is refused.
                    if (position >= 0 && position <= 8 && inputNumber.length() < 4 && !inputNumber.equals("0")) {
                        String digit = new String("" + (position + 1));
                        StringBuilder stringBuilder = new StringBuilder(inputNumber);
                        stringBuilder.insert(SelectionIndex, digit);
                        giftCountView.setText(stringBuilder);
                    } else if (position >= 0 && position <= 8 && inputNumber.length() < 4 && inputNumber.equals("0")) {
                        String digit = new String("" + (position + 1));
                        giftCountView.setText(digit);
                    } else if (position == 9 && giftCountView.getText().length() > 0 && SelectionIndex != 0 && inputNumber.length() < 4 && !inputNumber.equals("0")) {
                        StringBuilder stringBuilder = new StringBuilder(inputNumber);
                        stringBuilder.insert(SelectionIndex, "0");
                        giftCountView.setText(stringBuilder);
                    } else if (position == 10) {
                        popupWindow.dismiss();
                    } else if (position == 11 && giftCountView.getText().length() > 0 && !inputNumber.equals("0")) {
                        if (inputNumber.length() == 1 && SelectionIndex > 0) {
                            giftCountView.setText("0");
                        } else if (inputNumber.length() > 0 && SelectionIndex > 0) {
                            StringBuilder stringBuilder = new StringBuilder(inputNumber);
                            stringBuilder.delete(SelectionIndex - 1, SelectionIndex);
                            giftCountView.setText(stringBuilder);
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            keyboardList.setAdapter(keyboardAdapter);
            keyboardList.setLayoutManager(layoutManager);
            if (!DeviceUtil.isLandscape(getContext())) {
                popupWindow.showAtLocation(giftCountView, Gravity.CENTER, DensityUtils.dip2px(getContext(), 70.0F), DensityUtils.dip2px(getContext(), 6.0F));
            } else {
                popupWindow.showAtLocation(giftCountView, Gravity.CENTER, DensityUtils.dip2px(getContext(), 180.0F), DensityUtils.dip2px(getContext(), 6.0F));
            }
        }
    }

    private void retryLoad() {
        // Hides the error view and repeats the first load for the same card id.
        errorView.setVisibility(View.GONE);
        sendGiftPresenter.loadGiftListFor(true, cardInfo.getId());
    }

    public void setCallback(IGiftDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void showFinancialInfo(FinancialInfo financialInfo) {
        // A null value leaves the financial views as they are.
        if (financialInfo != null) {
            financialInfoLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            // Balances above 10000 go through formatDoubleTrimZero; smaller ones go through
            // NumberFormatter with a 10000 threshold and one digit.
            if (financialInfo.getStarBi() > 10000.0) {
                starCoinCountView.setText(DisplayFormatUtil.formatDoubleTrimZero(financialInfo.getStarBi()));
            } else {
                starCoinCountView.setText(NumberFormatter.formatDecimal((float) financialInfo.getStarBi(), 10000.0, 1));
            }
            privetixDouCountView.setText(NumberFormatter.formatAmount(financialInfo.getPrivetixDou(), 10000.0, 1));
        }
    }

    @Override
    public void showBalance(Double balance) {
        // balance is unboxed here, so it must be non-null. Values at or below 0.01 hide the
        // container but keep its space, since it is set to INVISIBLE rather than GONE.
        if (balance > 0.01) {
            giftValueView.setText(String.format("视频礼物值：%s", NumberFormatter.formatDecimal(balance, 10000.0, 1)));
        } else {
            giftValueContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void setupGiftList(List<GiftInfo> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        giftRecyclerView.setLayoutManager(layoutManager);
        // Each list replaces the adapter, so the selection starts again at index 0 before
        // selectGiftById runs.
        giftAdapter = new GiftAdapter(getContext(), R.layout.item_gift_dialog, list);
        giftRecyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public long getChangeDuration() {
                // A very short change animation makes the highlight swap between two gift rows
                // look immediate when selectGift notifies both.
                return 5;
            }
        });
        giftRecyclerView.setAdapter(giftAdapter);
        giftRecyclerView.setVisibility(View.VISIBLE);
        giftRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The mask stays visible while more gifts lie to the right and hides once the list
                // reaches its end. It is updated only when the scroll state changes.
                if (giftRecyclerView.canScrollHorizontally(1)) {
                    giftListMask.setVisibility(View.VISIBLE);
                } else {
                    giftListMask.setVisibility(View.GONE);
                }
            }
        });
        // focusGiftId becomes a string id, and the default 0 becomes "0", which selects the second
        // gift.
        giftAdapter.selectGiftById(focusGiftId + "");
    }

    @Override
    public void refresh() {

    }

    @Override
    public void showTicketCount(int ticketCount) {

    }

    @Override
    public void showError(String msg) {
        // The message goes to the toolbar title, and only while a host activity is recorded.
        if (hostActivity != null) {
            giftPresenter.setTitle(msg);
        }
    }

    @Override
    public void hideLoading() {
        // Switches to the error state: the retry view is shown, the list area is hidden and the
        // title is set.
        errorView.setVisibility(View.VISIBLE);
        hideGiftList();
        giftPresenter.setTitle("出错了");
    }

    @Override
    public void onSendSuccess() {
        // Paired with dismissView: this hides the list and shows the loading view, and dismissView
        // reverses both.
        hideGiftList();
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissView() {
        loadingView.setVisibility(View.GONE);
        showGiftList();
    }

    private void hideGiftList() {
        giftRecyclerView.setVisibility(View.GONE);
        giftDivider.setVisibility(View.GONE);
        financialInfoLayout.setVisibility(View.GONE);
        // INVISIBLE keeps the value row's space so the layout does not shift while the list is
        // hidden.
        giftValueContainer.setVisibility(View.INVISIBLE);
    }

    private void showGiftList() {
        giftRecyclerView.setVisibility(View.VISIBLE);
        giftDivider.setVisibility(View.VISIBLE);
        financialInfoLayout.setVisibility(View.VISIBLE);
        giftValueContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String msg) {
        // Paired with showLoginPrompt: one swaps the send button for its spinner, the other swaps
        // it back.
        sendButton.setVisibility(View.GONE);
        sendLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoginPrompt() {
        sendButton.setVisibility(View.VISIBLE);
        sendLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showGiftList(GiftListAndFinancialInfo listAndFinancialInfo) {
        // A response that arrives after the fragment has detached is ignored.
        if (getContext() != null) {
            // The cache values must be read before setupGiftList, which uses focusGiftId to pick
            // the initial gift.
            boolean showSummerTip = preferences.get("gift_is_show_summer_tip", false);
            isShowSummerTip = showSummerTip;
            int giftId = preferences.get("gift_focus_id", 0);
            focusGiftId = giftId;
            String tipUrl = preferences.get("gift_summer_tip_url", "");
            summerTipUrl = tipUrl;
            showFinancialInfo(listAndFinancialInfo.getFinancialInfo());
            setupGiftList(listAndFinancialInfo.getGiftList());
        }
    }

    @Override
    public void showSendGiftParam(SendGiftParamEntity sendGiftParamEntity) {
        // The success text goes to the toolbar title, then the dialog closes before the callback
        // is told about the sent gift.
        showError("赠送成功");
        dismiss();
        if (callback != null) {
            callback.onSendGiftSuccess(sendGiftParamEntity);
        }
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // true shows the financial layout and hides the no-login layout; false does the reverse.
        if (visible) {
            financialLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
        } else {
            financialLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the presenter only while an account is logged in.
        if (SkeletonDI.getInstance().getAccountManager().isLoggedIn()) {
            if (sendGiftPresenter != null) {
                sendGiftPresenter.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Horizontal gift list adapter that highlights the gift at selectedIndex and shares
     * countBuffer and giftCountView with the fragment.
     */
    class GiftAdapter extends BaseRecyclerAdapter<GiftInfo> {

        private int selectedIndex = 0;

        public GiftAdapter(Context context, int layoutId, List<GiftInfo> datas) {
            super(context, layoutId, datas);
            this.selectedIndex = 0;
        }

        @Override
        protected void convert(ViewHolder holder, GiftInfo gift, int position) {
            // The listener captures the position at bind time, so a tap selects whatever row was
            // bound there.
            holder.itemView.setOnClickListener(view -> {
                selectGift(position);
            });
            holder.itemView.setSelected(position == selectedIndex);
            holder.setText(R.id.tv_gift_name, gift.getGiftName());
            holder.setText(R.id.tv_gift_price, gift.getPrice());
            if (position == selectedIndex) {
                holder.getView(R.id.iv_gift_saint).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_gift_saint).setVisibility(View.INVISIBLE);
            }
            int payType = gift.getPayType();
            boolean hasPayType;
            // Pay types 1 and 2 each pick their own icon drawable; any other value hides the icon.
            if (payType == 1 || payType == 2) {
                hasPayType = true;
            } else {
                hasPayType = false;
            }
            if (hasPayType) {
                holder.setImageResource(R.id.iv_pay_type, payType == 1 ? R.drawable.ic_privetix_coin : R.drawable.ic_privetix_dou);
            }
            holder.setVisible(R.id.iv_pay_type, hasPayType);
            // 暑期礼物
            if (gift.getGiftType() == 1002 && (summerGiftId + "").equals(gift.getGiftId())) {
                holder.setVisible(R.id.iv_summer_gift_tag, true);
            } else {
                holder.setVisible(R.id.iv_summer_gift_tag, false);
            }
            // 礼物图片
            ImageView giftPic = (ImageView) holder.getView(R.id.iv_gift_pic);
            switch (gift.getGiftType()) {
                case 1001:
                    giftPic.setImageResource(R.drawable.icon_gifts_dialog_reward_img);
                    break;
                case 1002:
                    // Appending the stored timestamp as a query string changes the URL whenever
                    // that value changes. With no stored value the current time in milliseconds is
                    // used, giving a new URL on each bind.
                    String time = SkeletonDI.getInstance().getCache().get("gift_dialog_gift_img_updata_time", System.currentTimeMillis() + "");
                    imageLoader.displayUrlWithOptions(gift.getSmall() + "?" + time, giftPic, DisplayOptions2.optionsForResource(R.drawable.selectview_def_pic));
                    break;
                default:
                    break;
            }
        }

        private void selectGift(int position) {
            // Re-tapping the selected gift or passing an index past the end changes nothing.
            // Otherwise both the old and the new rows are rebound and the count resets to "1", so
            // moving from 0 to 3 redraws rows 0 and 3.
            if (position != selectedIndex && position < getItemCount()) {
                int index = this.selectedIndex;
                this.selectedIndex = position;
                notifyItemChanged(index);
                notifyItemChanged(selectedIndex);
                countBuffer.setLength(0);
                countBuffer.append("1");
                giftCountView.setText(countBuffer.toString());
            }
        }

        public GiftInfo getSelectedGift() {
            // Returns null when the list is missing or shorter than selectedIndex + 1, such as an
            // empty list.
            return dataList != null && dataList.size() > selectedIndex ? dataList.get(selectedIndex) : null;
        }

        public void selectGiftById(String giftId) {
            List<GiftInfo> gifts = getDataList();
            // Id "0" selects the second gift. With fewer than two gifts selectGift rejects that
            // index and the selection stays at 0.
            if ("0".equals(giftId)) {
                selectGift(1);
                return;
            }
            // Id "57" found at index 4 selects index 4. An empty or null list leaves the selection
            // untouched.
            if (gifts != null && gifts.size() > 0) {
                for (int i = 0; i < gifts.size(); i++) {
                    GiftInfo giftInfo = gifts.get(i);
                    if (giftInfo.getGiftId().equals(giftId)) {
                        selectGift(i);
                        return;
                    }
                }
                // no gift with that id, fall back to the default selection
                selectGift(1);
            }
        }
    }

    /**
     * Adapter for the preset count popup that marks one row as selected.
     */
    class CountAdapter extends BaseRecyclerAdapter<CountItem> {

        private int selectedPosition;

        public CountAdapter(Context context, int layoutId, List<CountItem> datas) {
            super(context, layoutId, datas);
            // Defaults to the last row, which holds the count "1".
            selectedPosition = datas.size() - 1;
        }

        @Override
        protected void convert(ViewHolder holder, CountItem countItem, int position) {
            TextView msgTv = (TextView) holder.getView(R.id.tv_msg);
            TextView countTv = (TextView) holder.getView(R.id.tv_gift_count);
            // A preset shows its count with the label aligned to the end; the free-entry row hides
            // the count and centres its label.
            if (countItem.count != null) {
                countTv.setVisibility(View.VISIBLE);
                countTv.setText(countItem.count);
                msgTv.setGravity(Gravity.END);
            } else {
                countTv.setVisibility(View.GONE);
                msgTv.setGravity(Gravity.CENTER);
            }
            holder.setText(R.id.tv_msg, countItem.label);
            holder.itemView.setSelected(selectedPosition == position);
        }

        /**
         * Does not notify the adapter, so it must be called before the adapter is attached, as
         * createCountAdapter does.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }
    }

    class CountItem {
        /**
         * null marks the row that opens the numeric keypad instead of setting a preset count.
         */
        String count;
        String label;

        public CountItem(String count, String label) {
            this.count = count;
            this.label = label;
        }
    }
}
