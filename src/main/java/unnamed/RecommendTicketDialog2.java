/*
 * Shows a bottom sheet in portrait, or a right-hand half-screen panel in landscape, where the user
 * picks 1 to 5 recommendation tickets and casts them for a work. showTicketDialog stores the
 * ticket counts and shows the dialog. onStart then sizes the window, restyles the views and lays
 * out the picker. A vote click hands the chosen count to the presenter, which reports back through
 * onSendResult. onSendResult either switches to the success panel and adjusts both counts locally,
 * or shows the error message. The adapter and the dialog share selectedIndex, so a tap on an item
 * changes what the next vote sends.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.dialog.R;
import com.privetix.dialog.entity.RecommendTicketEntity;
import com.privetix.dialog.entity.RecommendTicketNumEntity;
import com.privetix.skeleton.modules.dialoglibrary.entity.ISendTicketCallback;
import com.privetix.skeleton.modules.dialoglibrary.entity.RecommendTicketRequestEntity;

import java.util.Arrays;
import java.util.List;

/**
 * Description:推荐票弹框<br>
 */
public class RecommendTicketDialog2 extends Dialog implements RecommendTicketView {
    /**
     * Kept separately from the Dialog's context so that web navigation, resources and the
     * requested orientation all come from the hosting Activity.
     */
    private Activity activity;
    private RecommendTicketEntity ticketEntity;
    private RecommendTicketRequestEntity requestEntity;
    private View rootLayout;
    private TextView titleText, moreText, myTicketNumText, worksTicketNumText, voteText, voteSucceedHint;
    private View contentLayout, voteSucceedLayout;
    private RecyclerView recyclerView;
    private RecommendTicketAdapter adapter;
    /**
     * Pixel sizes for the picker; itemSpacing is fixed at construction, while contentWidth and
     * itemSize are recomputed on every start.
     */
    private int contentWidth, itemSize, itemSpacing;
    private boolean isLandscape;
    private Button continueVoteButton;
    private ImageView progressBar;
    private RotateAnimation rotateAnimation;
    /**
     * The five choices the picker offers; selectedIndex indexes into this list, so it must stay
     * within 0 to 4.
     */
    private List<RecommendTicketNumEntity> ticketNumList = Arrays.asList(
            new RecommendTicketNumEntity(1, R.drawable.recom_ticket_one),
            new RecommendTicketNumEntity(2, R.drawable.recom_ticket_two),
            new RecommendTicketNumEntity(3, R.drawable.recom_ticket_three),
            new RecommendTicketNumEntity(4, R.drawable.recom_ticket_four),
            new RecommendTicketNumEntity(5, R.drawable.recom_ticket_five));
    /**
     * Read by the adapter to highlight an item and by the vote click to pick the count;
     * package-visible so the inner adapter can share it.
     */
    int selectedIndex = 0;
    private RecommendTicketPresenter presenter;
    private ISendTicketCallback callback;
    // 防止加载中重复投票
    private boolean isVoting = false;
    // 本次投票实际发出的张数
    private int sentTicketNum;

    public RecommendTicketDialog2(Activity context, int themeResId,
                                  RecommendTicketRequestEntity requestEntity, ISendTicketCallback callback) {
        // itemSpacing is 5dp converted to pixels, for example 15px on a density-3 screen.
        super(context, themeResId);
        this.activity = context;
        this.itemSpacing = DensityUtils.dip2px(context, 5f);
        this.requestEntity = requestEntity;
        presenter = new RecommendTicketPresenter(this);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_recommend_ticket);

        rootLayout = findViewById(R.id.rl_root);
        contentLayout = findViewById(R.id.inc_content);
        moreText = (TextView) findViewById(R.id.tv_more);
        voteText = (TextView) findViewById(R.id.btn_vote);
        titleText = (TextView) findViewById(R.id.tv_title);
        voteSucceedLayout = findViewById(R.id.inc_vote_succeed);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        continueVoteButton = (Button) findViewById(R.id.btn_continue_vote);
        progressBar = (ImageView) findViewById(R.id.vote_progress_bar);
        voteSucceedHint = (TextView) findViewById(R.id.tv_vote_succeed_hint);
        myTicketNumText = (TextView) findViewById(R.id.tv_my_recommend_ticket_num);
        worksTicketNumText = (TextView) findViewById(R.id.tv_works_recommend_ticket_num);

        // Opens the ticket web page in the hosting Activity; the two true flags are passed through
        // unchanged.
        moreText.setOnClickListener(v -> SkeletonDI.getInstance().getWebNavigator().openWebPage(activity,
                WebUrls.getTicketUrl, true, true));

        // Goes from the success panel back to the picker so the user can vote again with the
        // updated counts.
        continueVoteButton.setOnClickListener(v -> {
            contentLayout.setVisibility(View.VISIBLE);
            voteSucceedLayout.setVisibility(View.GONE);
        });

        // isVoting drops repeat clicks until onSendResult clears it. The label is blanked so the
        // spinning image shows in its place. rotateAnimation is built at the end of onCreate, and
        // it already exists by the time any click arrives.
        voteText.setOnClickListener(v -> {
            if (!isVoting) {
                isVoting = true;
                voteText.setText("");
                progressBar.setVisibility(View.VISIBLE);
                progressBar.startAnimation(rotateAnimation);
                // The count is saved in a field because onSendResult needs the exact number sent,
                // even if the selection changes while the request runs.
                sentTicketNum = ticketNumList.get(selectedIndex).getNum();
                presenter.sendTicket(requestEntity, sentTicketNum);
            }
        });

        // Resets to the picker on dismiss, so a later show never opens on the success panel.
        setOnDismissListener(dialog -> {
            contentLayout.setVisibility(View.VISIBLE);
            voteSucceedLayout.setVisibility(View.GONE);
        });

        // Rotates the image once per second about its own centre and repeats forever; onSendResult
        // stops it with clearAnimation.
        rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Only the exact SCREEN_ORIENTATION_LANDSCAPE value counts as landscape; any other
        // requested orientation uses the portrait styling.
        isLandscape = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        updateWindowLayout();
        // Must come after isLandscape is set, because both the colours and the widths depend on
        // it.
        refreshLayout();

    }

    /**
     * Must be used instead of a bare show(): onStart reads ticketEntity through updateTicketText,
     * and it is only set here.
     */
    public void showTicketDialog(RecommendTicketEntity entity, RecommendTicketRequestEntity request) {
        this.requestEntity = request;
        this.ticketEntity = entity;
        show();
    }

    private void refreshLayout() {
        // Each showing starts with the first choice (1 ticket) selected.
        selectedIndex = 0;
        if (isLandscape) {
            titleText.setTextColor(Color.WHITE);
            rootLayout.setBackgroundColor(0x88000000);
            recyclerView.setBackgroundColor(Color.TRANSPARENT);
            voteSucceedHint.setTextColor(Color.WHITE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                    recyclerView.getLayoutParams();
            // In landscape the window is half the long screen side (see updateWindowLayout), so
            // the list width is that half minus the list's own margins.
            contentWidth = SkeletonDI.getInstance().appModule().getScreenInfo().getLongSide() / 2
                    - layoutParams.leftMargin - layoutParams.rightMargin;
        } else {
            titleText.setTextColor(Color.parseColor("#333333"));
            voteSucceedHint.setTextColor(Color.parseColor("#333333"));
            rootLayout.setBackgroundResource(R.drawable.shape_recommend_ticke_dialog_bg);
            recyclerView.setBackgroundColor(0xffffffff);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                    recyclerView.getLayoutParams();
            // In portrait the window spans the short side, so that side minus the margins gives
            // the list width.
            contentWidth = SkeletonDI.getInstance().appModule().getScreenInfo().getShortSide()
                    - layoutParams.leftMargin - layoutParams.rightMargin;
        }
        // Splits the width into five equal items with four gaps. For example, (1000 - 4 × 15) / 5
        // = 188 px; integer division drops any remainder.
        itemSize = (contentWidth - (ticketNumList.size() - 1) * itemSpacing)
                / ticketNumList.size();
        setupRecyclerView();
        updateTicketText();
    }

    private void updateTicketText() {
        // Highlights only the number inside each formatted sentence. The works text starts its
        // highlight at character 8 and the user's text at character 3, and each span runs for the
        // length of the number. For example, an asset count of 120 colours characters [8, 11).
        int blueColor = activity.getResources().getColor(R.color.toolbar_bg);
        String worksNumStr = "" + ticketEntity.getAssetTicket();
        String myNumStr = "" + ticketEntity.getTicketNumber();

        String recommendTicket = String.format(activity.getString(R.string.works_recommend_ticket_num), worksNumStr);
        String myRecommendTicket = String.format(activity.getString(R.string.my_recommend_ticket_num), myNumStr );
        worksTicketNumText.setText(buildHighlightText(recommendTicket, blueColor, 8, 8+worksNumStr.length()));
        myTicketNumText.setText(buildHighlightText(myRecommendTicket, blueColor, 3, 3+myNumStr.length()));
    }

    //改变字体颜色
    private SpannableString buildHighlightText(String content, int color, int begin, int end) {
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // INCLUSIVE_EXCLUSIVE makes the colour extend to text inserted at the start of the span
        // but not at its end.
        spannableString.setSpan(colorSpan, begin, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void updateWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (isLandscape) {
            // Landscape gets a full-height half-screen panel sliding in from the right; portrait
            // gets a full-width panel at the bottom, sized to its content.
            params.width = SkeletonDI.getInstance().appModule().getScreenInfo().getLongSide() / 2;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.windowAnimations = R.style.window_right_in_anim_style;
            params.gravity = Gravity.RIGHT;
        } else {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.windowAnimations = R.style.window_bottom_in_anim_style;
            params.gravity = Gravity.BOTTOM;
        }
        window.setAttributes(params);
    }

    private void setupRecyclerView() {
        // The layout manager, decoration and adapter are created only on the first start; later
        // starts just rebind, so itemSize changes from rotation take effect on the next layout.
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Forces each item's image to a square of itemSize. A right-hand gap of
                    // itemSpacing is added only while the list's child count differs from the
                    // number of choices.
                    View imageView = view.findViewById(R.id.iv_image);
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.height = itemSize;
                    layoutParams.width = itemSize;
                    imageView.setLayoutParams(layoutParams);
                    if (parent.getChildCount() != ticketNumList.size()) {
                        outRect.set(0, 0, itemSpacing, 0);
                    }
                }
            });
            adapter = new RecommendTicketAdapter(getContext(), R.layout.item_recommend_ticket, ticketNumList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();;
        }
    }

    @Override
    public void showTicketInfo(RecommendTicketEntity bean) {
    }

    @Override
    public void onSendResult(int result, String msg) {
        // Clears the loading state before branching, so the vote button works again whether the
        // send succeeded or failed.
        isVoting = false;
        progressBar.clearAnimation();
        progressBar.setVisibility(View.GONE);
        voteText.setText("投票");

        // A result of 0 is treated as success; any other value shows msg as a toast and keeps the
        // picker visible.
        if (result == 0) {
            contentLayout.setVisibility(View.INVISIBLE);
            voteSucceedLayout.setVisibility(View.VISIBLE);
            int change = sentTicketNum;
            // With the doubleTicket switch on, the work gains twice what the user spends. For
            // example, sending 3 adds 6 to the work's count but takes only 3 from the user's.
            boolean isDoubleTicket = SkeletonDI.getInstance().getAppConfig().isSwitchOn("doubleTicket");
            if(isDoubleTicket){
                change *= 2;
            }
            // Updates the local copies so the texts reflect the vote without a reload; the
            // callback is told the count actually spent, not the doubled one.
            ticketEntity.setAssetTicket(ticketEntity.getAssetTicket() + change);
            ticketEntity.setTicketNumber(ticketEntity.getTicketNumber() - sentTicketNum);
            updateTicketText();
            callback.onSendSuccess(sentTicketNum);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            voteSucceedLayout.setVisibility(View.GONE);
            SkeletonDI.getInstance().getToastManager().show(msg);
        }
    }

    @Override
    public void onLoadError(int type, String msg) {
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {
    }

    class RecommendTicketAdapter extends BaseRecyclerAdapter<RecommendTicketNumEntity> {

        public RecommendTicketAdapter(Context context, int layoutId, List<RecommendTicketNumEntity> list) {
            super(context, layoutId, list);
        }

        @Override
        protected void convert(ViewHolder holder, RecommendTicketNumEntity item, int position) {
            holder.setText(R.id.tv_num, item.getNum() + "张");
            holder.setImageResource(R.id.iv_image, item.getImgResId());
            // The selected item is drawn in the highlight colour. Unselected items use white in
            // landscape, to suit the translucent dark background, and grey in portrait.
            if (selectedIndex == position) {
                ((TextView) holder.getView(R.id.tv_num)).setTextColor(Color.parseColor("#ffb200"));
                holder.getView(R.id.iv_image).setBackgroundResource(R.drawable.shape_solid_ffb200_r8);
            } else {
                if (isLandscape) {
                    ((TextView) holder.getView(R.id.tv_num)).setTextColor(Color.WHITE);
                    holder.getView(R.id.iv_image).setBackgroundResource(R.drawable.shape_solid_22f5f5f5_r8);
                } else {
                    ((TextView) holder.getView(R.id.tv_num)).setTextColor(Color.parseColor("#666666"));
                    holder.getView(R.id.iv_image).setBackgroundResource(R.drawable.shape_solid_f5f5f5_r8);
                }
            }
            // A tap moves the selection and rebinds every item, so the old highlight is cleared
            // and the new one is drawn.
            holder.getView(R.id.iv_image).setOnClickListener(v -> {
                selectedIndex = position;
                adapter.notifyDataSetChanged();
            });
        }
    }
}
