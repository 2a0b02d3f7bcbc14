/*
 * A bottom-anchored dialog fragment where a logged-in user picks a vote count from one to five and
 * sends it. On view creation it reads the request entity from the arguments and creates a
 * presenter with itself as the view. It then either loads ticket counts or shows a login hint. The
 * presenter answers through RecommendTicketView: showTicketInfo stores the counts and reveals the
 * content, onLoadError shows the retry layout, and onSendResult adjusts the stored counts locally.
 * Loading, error and content visibility are switched only through showLoading, showContent and
 * setContentVisible.
 */
package unnamed;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.dialog.R;
import com.privetix.dialog.entity.RecommendTicketEntity;
import com.privetix.dialog.entity.RecommendTicketNumEntity;
import com.privetix.skeleton.modules.dialoglibrary.entity.RecommendTicketRequestEntity;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.ZoneMineInfo;

import java.util.Arrays;
import java.util.List;

public class RecommendTicketDialog extends DialogFragment implements RecommendTicketView {
    private final int bindRequestCode = 1000;

    /**
     * Callers must put a parcelable RecommendTicketRequestEntity under this key in the fragment
     * arguments before the view is created. onViewCreated calls getArguments() without a null
     * check.
     */
    public static final String ARG_REQUEST_TICKET = "requst_ticket_entity";
    private TextView assetTicketText;
    private RecyclerView recommendList;
    private TextView availableText;
    private TextView moreText;
    private Button sendButton;
    private TicketNumAdapter adapter;
    /**
     * Index into ticketNums of the highlighted option. It starts at 0, the one-ticket entry, and
     * only item taps change it.
     */
    private int selectedIndex = 0;
    /**
     * The count from the last submit, kept so onSendResult adjusts the totals by the same amount.
     */
    private int sentTicketNum;
    private RecommendTicketRequestEntity requestEntity;
    private RecommendTicketPresenter presenter;
    private ProgressBar loadingBar;
    private LinearLayout errorLayout;
    private TextView retryText;
    private RelativeLayout bottomLayout;
    private View dividerLine;
    private FrameLayout sendLoadingLayout;
    private LinearLayout countLayout;

    private boolean isLandscape;
    private View shadowView;
    /**
     * The last counts from showTicketInfo; onSendResult changes it in place after a successful
     * send.
     */
    private RecommendTicketEntity ticketEntity;

    private LinearLayoutManager layoutManager;
    private Activity activity;

    /**
     * Five fixed options, counts 1 to 5, each with its icon. Arrays.asList gives a fixed-size
     * list, which the adapter and the scroll check both use.
     */
    private List<RecommendTicketNumEntity> ticketNums = Arrays.asList(
            new RecommendTicketNumEntity(1, R.drawable.icon_recommend_1),
            new RecommendTicketNumEntity(2, R.drawable.icon_recommend_2),
            new RecommendTicketNumEntity(3, R.drawable.icon_recommend_3),
            new RecommendTicketNumEntity(4, R.drawable.icon_recommend_4),
            new RecommendTicketNumEntity(5, R.drawable.icon_recommend_5)
    );

    public RecommendTicketDialog() {
    }

    /**
     * The activity is set only through this factory. No arguments are set here, so callers add
     * ARG_REQUEST_TICKET themselves.
     */
    public static RecommendTicketDialog newInstance(Activity activity) {
        RecommendTicketDialog fragment = new RecommendTicketDialog();
        fragment.setActivity(activity);
        return fragment;
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is built, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_no_dim);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not applied; the window size
        // is set in onActivityCreated instead.
        View view = inflater.inflate(R.layout.dialog_new_recommend_ticket, null);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Landscape is read from the activity's requested orientation, not from the current
        // configuration.
        isLandscape = getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        assetTicketText = (TextView) view.findViewById(R.id.tv_recommend_count);
        recommendList = (RecyclerView) view.findViewById(R.id.recycler_recommend);
        availableText = (TextView) view.findViewById(R.id.tv_recommend_count_available);
        moreText = (TextView) view.findViewById(R.id.tv_recommend_more);
        sendButton = (Button) view.findViewById(R.id.imgbt_send_recommend);
        loadingBar = (ProgressBar) view.findViewById(R.id.inc_recommend_loading);
        errorLayout = (LinearLayout) view.findViewById(R.id.inc_recommmend_loading_err);
        retryText = (TextView) view.findViewById(R.id.tv_error_retry);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.rl_recommend_buttom);
        sendLoadingLayout = (FrameLayout) view.findViewById(R.id.fl_btn_send_loading);
        dividerLine = view.findViewById(R.id.view_line);
        countLayout = (LinearLayout) view.findViewById(R.id.ll_recommend_count);
        shadowView = view.findViewById(R.id.view_shadow);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendList.setLayoutManager(layoutManager);
        adapter = new TicketNumAdapter(getContext(), R.layout.item_new_recommend_ticket, ticketNums);
        recommendList.setAdapter(adapter);

        moreText.setOnClickListener(v -> {
            if (SkeletonDI.getInstance().getAccountManager().isLoggedIn()) {
                SkeletonDI.getInstance().getWebNavigator().openUrl(getActivity(), WebUrls.getTicketUrl, true, true);
            }
        });

        retryText.setOnClickListener(v -> loadTickets());

        sendButton.setOnClickListener(v -> submitTicket());

        requestEntity = getArguments().getParcelable(ARG_REQUEST_TICKET);
        presenter = new RecommendTicketPresenter(this);
        // Logged-out users get only the login hint; no request is made.
        if (SkeletonDI.getInstance().getAccountManager().isLoggedIn()) {
            loadTickets();
        } else {
            showLoginHint();
        }
        recommendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 滑到最后一项时隐藏阴影
                if (layoutManager.findLastCompletelyVisibleItemPosition() == ticketNums.size() - 1) {
                    shadowView.setVisibility(View.GONE);
                } else if (shadowView.getVisibility() == View.GONE) {
                    shadowView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows the loading bar before asking the presenter, which later answers through
     * showTicketInfo or onLoadError. The retry text reuses this method.
     */
    private void loadTickets() {
        showLoading();
        presenter.fetchTicketNumber(requestEntity);
    }

    private void submitTicket() {
        ZoneMineInfo zoneMineInfo = ZoneMineInfo.getInfoFromJson(ZonePreferenceUtils.getPreference(getContext(), "sp_my_info_json_data", ""));

        if (SkeletonDI.getInstance().getAccountManager().isLoggedIn()) {
            // Sending needs a bound phone: either the account manager reports one, or the cached
            // profile JSON has a non-empty phone. Otherwise the bind prompt is shown. Taps while
            // logged out do nothing.
            if (!SkeletonDI.getInstance().getAccountManager().isPhoneBound() && (zoneMineInfo == null || TextUtils.isEmpty(zoneMineInfo.getPhone()))) {
                showBindPhoneDialog(getActivity());
            } else {
                // The send button is swapped for a spinner until onSendResult swaps them back, so
                // the button cannot be tapped again meanwhile.
                sendLoadingLayout.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
                // For example, selectedIndex 2 sends 3 tickets.
                sentTicketNum = ticketNums.get(selectedIndex).getNum();
                presenter.sendTicket(requestEntity, sentTicketNum);
            }
        }
    }

    /**
     * Binds each option's count label and icon, and highlights the one at selectedIndex.
     */
    class TicketNumAdapter extends BaseRecyclerAdapter<RecommendTicketNumEntity> {

        public TicketNumAdapter(Context context, int layoutId, List<RecommendTicketNumEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, RecommendTicketNumEntity entity, int position) {
            holder.setText(R.id.tv_recommend_count_item, entity.getNum() + "张");
            holder.setImageResource(R.id.img_recommend_icon_item, entity.getImgResId());
            RelativeLayout root = (RelativeLayout) holder.getView(R.id.rl_recommend_root);
            ImageView selectedBg = (ImageView) holder.getView(R.id.img_recommend_selected_bg);
            // INVISIBLE rather than GONE keeps the selected background's layout space, so items
            // keep their size when the selection moves.
            if (selectedIndex == position) {
                root.setBackgroundResource(R.drawable.gift_dialog_item__stroke_bg);
                selectedBg.setVisibility(View.VISIBLE);
            } else {
                root.setBackgroundResource(R.drawable.transparent_bg);
                selectedBg.setVisibility(View.INVISIBLE);
            }

            // The tap stores the bound position and rebinds every item, so the old highlight
            // clears and the new one appears.
            holder.getView(R.id.rl_recommend_root).setOnClickListener(v -> {
                selectedIndex = position;
                notifyDataSetChanged();
            });
        }
    }

    /**
     * Builds a confirm prompt with a blue, non-underlined link that opens the ticket info page in
     * the current activity. Confirming starts the bind-telephone screen from the given activity.
     */
    private void showBindPhoneDialog(Activity activity) {
        SpannableString spannableString2 = new SpannableString("了解更多 >");
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SkeletonDI.getInstance().getWebNavigator().openUrl(SkeletonDI.getInstance().getCurrentActivity(), WebUrls.tuijianpiaoUrl, true, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                int color = Color.parseColor("#067bff");
                ds.setColor(color);
            }
        }, 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ConfirmDialogBuilder confirmBuilder = new ConfirmDialogBuilder().setMessage("投票前需要先绑定手机号哦").setLinkText(spannableString2).setCancelText("偏不绑定").setConfirmText("前去绑定");
        SkeletonDI.getInstance().getDialogManager().showConfirmDialog(activity, confirmBuilder).setConfirmListener((View.OnClickListener) v -> activity.startActivity(SkeletonDI.getInstance().getAppNavigator().createBindTelephoneIntent(activity)));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Placed here because the dialog window exists by now. It pins the sheet to the bottom at
        // full width and content height.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onSendResult(int code, String message) {
        sendLoadingLayout.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
        // Code 0 means success: the sent amount is added to the received count and taken from the
        // available count, then the labels are redrawn. For example, 10 available and 5 received
        // with 3 sent become 7 and 8. Other codes only toast the message; both paths restore the
        // send button first.
        if (code == 0) {
            SkeletonDI.getInstance().getToastManager().show("投票成功");
            int value = sentTicketNum;
            ticketEntity.setAssetTicket(ticketEntity.getAssetTicket() + value);
            ticketEntity.setTicketNumber(ticketEntity.getTicketNumber() - value);
            updateTicketCount(ticketEntity);
        } else {
            SkeletonDI.getInstance().getToastManager().show(message);
        }
    }

    @Override
    public void onLoadError(int code, String message) {
        // The code and message are not shown; the user only gets the retry layout.
        errorLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        setContentVisible(false);
    }

    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        setContentVisible(false);
    }

    private void showContent() {
        setContentVisible(true);
        loadingBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Toggles the bottom bar, divider and option list together; the count row and the more text
     * keep their visibility.
     */
    private void setContentVisible(boolean visibility) {
        int visible = visibility ? View.VISIBLE : View.GONE;
        bottomLayout.setVisibility(visible);
        dividerLine.setVisibility(visible);
        recommendList.setVisibility(visible);
    }

    /**
     * Turns the more text into a login link with no left margin and replaces the count text. Its
     * click still opens the ticket page only when logged in.
     */
    private void showLoginHint() {
        moreText.setText("马上登录>");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moreText.getLayoutParams();
        layoutParams.leftMargin = 0;
        moreText.setLayoutParams(layoutParams);
        availableText.setText("还未登录，");
    }

    /**
     * Puts back the 20dp left margin and the guide label once the user is logged in.
     */
    private void showLoggedInHint() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moreText.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 20);
        moreText.setLayoutParams(layoutParams);
        moreText.setText("获票攻略 >");
    }

    @Override
    public void showTicketInfo(RecommendTicketEntity ticketNumber) {
        // Stored so later sends can adjust the counts without reloading.
        ticketEntity = ticketNumber;
        updateTicketCount(ticketNumber);
        showContent();
    }

    private void updateTicketCount(RecommendTicketEntity ticketNumber) {
        availableText.setText(formatTicketCount(ticketNumber.getTicketNumber()) + "张票可用");

        // With zero received tickets the label is hidden but keeps its space, and tapping the
        // count row closes the dialog. Otherwise the row gets an empty listener, which replaces
        // the dismiss listener when a send makes the count non-zero.
        if (ticketNumber.getAssetTicket() == 0) {
            assetTicketText.setVisibility(View.INVISIBLE);
            countLayout.setOnClickListener(v -> dismiss());
        } else {
            assetTicketText.setVisibility(View.VISIBLE);
            assetTicketText.setText("视频收到票: " + formatTicketCount(ticketNumber.getAssetTicket()));
            countLayout.setOnClickListener(v -> {

            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with result code 100 refreshes: the logged-in hint is shown and
        // the tickets reload.
        if (requestCode == bindRequestCode) {
            if (resultCode == 100) {
                showLoggedInHint();
                loadTickets();
            }
        }
    }

    private String formatTicketCount(int count) {
        // Both counts go through NumberFormatter with unit 10000, so they are formatted the same
        // way.
        return NumberFormatter.formatByUnit(count, 10000, 1);
    }
}
