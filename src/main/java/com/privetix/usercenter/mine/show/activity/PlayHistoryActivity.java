/*
 * Shows the locally stored play history, type 1 of the dynamics store, as a vertical list with
 * dividers; when it is empty, an empty state appears instead, with a hint link and a jump text
 * that open the main page. The trash icon in the action bar asks for confirmation, then clears
 * type 1 asynchronously, and only on success empties the list and switches to the empty state.
 * onCreate runs the views first, then the action bar, then loading, because showEmptyState hides
 * the right icon that initActionBar sets.
 */
package com.privetix.usercenter.mine.show.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.base.view.BaseActivity;
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.usercenter.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResultCallback7;
import unnamed.DynamicEntityAdapter;
import unnamed.ZoneTipDialog;
import unnamed.StringResultListener;
import unnamed.ListDividerDecoration;
import unnamed.DensityUtils;
import unnamed.Logger2;
import unnamed.SkeletonDI;

public class PlayHistoryActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PlayHistoryActivity";

    private RecyclerView historyList;
    private List<BaseDynamicEntity> historyEntities;
    private DynamicEntityAdapter historyAdapter;
    private TextView noHistoryText;
    private TextView jumpText;
    private ImageView wrongedImage;

    private String historyTitle = "观看历史";
    private String clearText = "清除";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        initViews();
        initActionBar();
        loadHistory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.logCallerMessage("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.logCallerMessage("onPause");
    }


    private void initViews(){
        noHistoryText = (TextView) findViewById(R.id.tv_no_history);
        jumpText = (TextView) findViewById(R.id.tv_jump);
        wrongedImage = (ImageView) findViewById(R.id.iv_wronged);
        // Only the jump text is registered with this activity's onClick here.
        jumpText.setOnClickListener(this);

        initNoHistoryHint();

        historyList = (RecyclerView) findViewById(R.id.rv_history);
        initRecyclerView();

    }

    /**
     * The history is the dynamics store's type 1 (DynamicPlayFragment saves each played dynamic
     * there). Copies into a new list, so clearing historyEntities later leaves the store's own list
     * untouched.
     */
    private void loadHistory(){
        List<BaseDynamicEntity> dynamicEntities = SkeletonDI.getInstance().getImLocalDataStore().getDynamics(1);
        historyEntities = new ArrayList<>();
        historyEntities.addAll(dynamicEntities);
        // With no entries, no adapter is created and historyAdapter stays null; the empty state is
        // shown instead.
        if (dynamicEntities.size() > 0 ){
            historyAdapter = new DynamicEntityAdapter(this,historyEntities);
            historyList.setAdapter(historyAdapter);
        }else {
            showEmptyState();
        }
    }

    private void initNoHistoryHint(){
        SpannableString spannableString = new SpannableString(getString(R.string.history_activity_no_history));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SkeletonDI.getInstance().getAppModule().openMainPageDefault(PlayHistoryActivity.this);
                // Finishes after opening the main page, whereas the tv_jump branch in onClick does
                // not call finish.
                finish();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the title color without the default underline.
                ds.setColor(ContextCompat.getColor(PlayHistoryActivity.this,R.color.base_title_color));
                ds.setUnderlineText(false);
            }
        };
        // Only characters 9 to 12 of the hint string are clickable, since end index 13 is
        // exclusive; the string must be at least 13 characters long or setSpan throws.
        spannableString.setSpan(clickableSpan, 9, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        noHistoryText.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpan.
        noHistoryText.setMovementMethod(new LinkMovementMethod());
    }

    private void initActionBar(){
        getActionBarView().setTitle(historyTitle).setRightIcon(R.drawable.history_icon_trash).setRightClickListener(v -> showClearDialog(PlayHistoryActivity.this));
    }

    private void initRecyclerView(){
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        int dp = DensityUtils.dp2px(this,1f);
        // A 1 dp divider line, converted to pixels for the current screen density.
        historyList.addItemDecoration(new ListDividerDecoration(dp, Color.parseColor("#dfdfdf")));
        historyList.setLayoutManager(mLayoutManager);
    }

    private void showEmptyState(){
        historyList.setVisibility(View.GONE);
        noHistoryText.setVisibility(View.VISIBLE);
        jumpText.setVisibility(View.VISIBLE);
        wrongedImage.setVisibility(View.VISIBLE);
        // Hides the trash icon, so the clear dialog can no longer be opened from the action bar.
        getActionBarView().setRightIconVisibility(View.GONE);
    }

    private void showClearDialog(final Context context){
        final ZoneTipDialog tipDialog = new ZoneTipDialog(context);
        tipDialog.showTipWithMargins(null,"是否清除观看历史？",
                "清除","取消",0,
                DensityUtils.dp2px(context,30f),
                DensityUtils.dp2px(context,20f),
                DensityUtils.dp2px(context,20f),
                DensityUtils.dp2px(context,20f));
        tipDialog.setListener(new StringResultListener() {
            @Override
            public void onSuccess(String result) {
                // Clears type 1 in the store. The list on screen is emptied only in onSuccess, so
                // a failure leaves the entries visible and only shows a toast.
                SkeletonDI.getInstance().getImLocalDataStore().clearAsync(1, new ResultCallback7<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        historyEntities.clear();
                        historyAdapter.notifyDataSetChanged();
                        showEmptyState();
                        SkeletonDI.getInstance().getToastManager().showToast(getString(R.string.history_activity_delete_success));
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        SkeletonDI.getInstance().getToastManager().showToast(getString(R.string.history_activity_delete_fail));
                    }
                });
                // The dialog closes as soon as the clear starts, without waiting for its result.
                tipDialog.cancel();
            }

            @Override
            public void onFailure(String message) {
                tipDialog.cancel();
            }
        });
        tipDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Handles the left and right icon ids and the jump text; iv_right opens the same dialog as
        // the action bar's right click listener.
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.iv_right) {
            showClearDialog(this);
        } else if (id == R.id.tv_jump) {
            SkeletonDI.getInstance().getAppModule().openMainPageDefault(PlayHistoryActivity.this);
        }
    }
}
