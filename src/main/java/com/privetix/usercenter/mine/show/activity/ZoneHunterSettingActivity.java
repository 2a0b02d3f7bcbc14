/*
 * Shows and edits a hunter's order settings: an accept-orders switch, a system-push switch with a
 * popup sub-switch, a voice-room notice switch, a tag line and a horizontal list of services.
 * Loading runs through HunterSettingPresenter, which holds the HunterSettingEntity; the activity
 * reads that entity in bindData after showSettings and never keeps its own copy. Each switch asks
 * the presenter to store the opposite of the stored value, and the paired view callbacks below
 * show a dialog and reset one switch from stored data. Two cache flags drive reloads, one read in
 * onResume and one raised after an accept-status change.
 */
package com.privetix.usercenter.mine.show.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterTagMarkEntity;
import com.privetix.skeleton.modules.usercenter.person.entity.HunterCategoryAndSystemEntity;
import com.privetix.skeleton.modules.usercenter.person.entity.HunterSettingEntity;
import com.privetix.ui.pulltorefresh.PullToRefreshScrollView;
import com.privetix.ui.statusview.AllStatusLayout;
import com.privetix.usercenter.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClickGuard;
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;
import unnamed.HunterServiceListAdapter;
import unnamed.HunterSettingPresenter;
import unnamed.HunterSettingView;
import unnamed.SkeletonDI;
import unnamed.WebUrls;

public class ZoneHunterSettingActivity extends ZoneBaseActivity implements View.OnClickListener, HunterSettingView {

    PullToRefreshScrollView scrollView;
    TextView tagText;
    TextView openNewServiceText;
    TextView editHintText;
    CheckBox orderSwitch;
    CheckBox pushOrderSwitch;
    CheckBox roomOrderSwitch;
    CheckBox pushOrderDialogSwitch;
    RelativeLayout tagLayout;
    RelativeLayout autoReplyLayout;
    LinearLayout orderDialogLayout;
    RelativeLayout nicknameManageLayout;
    AllStatusLayout statusLayout;
    RecyclerView serviceRecyclerView;
    RelativeLayout newTipsLayout;
    Button closeTipsButton;
    private HunterSettingPresenter presenter;
    private HunterServiceListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_hunter_setting);
        presenter = new HunterSettingPresenter();
        presenter.attachView(getPresenterManager(), this);
        initViews();
        initAdapter();
        statusLayout.showLoading();
        presenter.loadHunterSetting();
    }

    /**
     * Binds every view field and wires the click and pull-to-refresh listeners. This must run
     * before initAdapter, which uses serviceRecyclerView.
     */
    private void initViews() {
        scrollView = (PullToRefreshScrollView) findView(R.id.zone_setting_scroll_view);
        tagText = (TextView) findView(R.id.tv_zone_hunter_setting_tag);
        openNewServiceText = (TextView) findView(R.id.tv_zone_hunter_open_new_service);
        editHintText = (TextView) findView(R.id.tv_zone_hunter_edit_hint);
        orderSwitch = (CheckBox) findView(R.id.btn_zone_hunter_switch_order);
        pushOrderSwitch = (CheckBox) findView(R.id.btn_zone_hunter_switch_push_order);
        roomOrderSwitch = (CheckBox) findView(R.id.btn_zone_hunter_switch_room_order);
        pushOrderDialogSwitch = (CheckBox) findView(R.id.btn_zone_hunter_switch_push_order_dialog);
        tagLayout = (RelativeLayout) findView(R.id.rl_zone_hunter_setting_inc_tag);
        autoReplyLayout = (RelativeLayout) findView(R.id.rl_zone_hunter_setting_inc_auto_reply);
        orderDialogLayout = (LinearLayout) findView(R.id.order_dialog_ll);
        nicknameManageLayout = (RelativeLayout) findView(R.id.rel_nickname_manage);
        statusLayout = (AllStatusLayout) findView(R.id.asl_view);
        serviceRecyclerView = (RecyclerView) findView(R.id.rc_hunter_service);
        newTipsLayout = (RelativeLayout) findView(R.id.rv_hunter_new_tips);
        closeTipsButton = (Button) findView(R.id.btn_tips_close);

        tagLayout.setOnClickListener(this);
        autoReplyLayout.setOnClickListener(this);
        openNewServiceText.setOnClickListener(this);
        nicknameManageLayout.setOnClickListener(this);
        scrollView.setOnRefreshListener(refreshView -> presenter.loadHunterSetting());
        serviceRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Host hunters do not get the service and settings sections. A null hunter counts as not
        // host, so the sections stay visible.
        boolean isHost = false;
        if (SkeletonDI.getInstance().getHunterManager().getHunter() != null &&
                SkeletonDI.getInstance().getHunterManager().getHunter().isHostHunter()) {
            isHost = true;
        }
        if (isHost) {
            findViewById(R.id.ll_my_service).setVisibility(View.GONE);
            findViewById(R.id.ll_my_settings).setVisibility(View.GONE);
        }
    }

    /**
     * The adapter starts with no items; bindData fills it later with the category list.
     */
    private void initAdapter() {
        adapter = new HunterServiceListAdapter(null);
        adapter.setSelectionEnabled(false);
        serviceRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((holder, item) -> {
            // Clicks on the same item id within 1000 ms are dropped. Clicks in edit mode are also
            // ignored.
            if (ClickGuard.isFastDoubleClickById((int) holder.getItemId(), 1000L)) {
                return;
            }
            if (adapter.isEditMode()) {
                return;
            }
            // Each item is cast to HunterCategoryAndSystemEntity. Only items that carry a system
            // category open the service page, with its id and name appended as query parameters.
            HunterSystemCategoryEntity hunt = ((HunterCategoryAndSystemEntity) item).getHunterSystemCategory();
            if (hunt != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("categoryId", hunt.id);
                    jsonObject.put("categoryName", hunt.categoryName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SkeletonDI.getInstance().getWebRouter().openH5Page(this, WebUrls.myServiceAltUrl + "?categoryId=" + hunt.id + "&categoryName=" + hunt.categoryName, false, false);
            }
        });

    }


    /**
     * Copies the presenter's current setting into the views and re-registers the switch listeners.
     * It runs after every successful load, including pull-to-refresh.
     */
    private void bindData() {
        // The first tag mark is shown. A null or empty list clears the text.
        if (presenter.getHunterSetting().getHunterTagMarkList() != null && presenter.getHunterSetting().getHunterTagMarkList().size() > 0) {
            tagText.setText(((HunterTagMarkEntity) presenter.getHunterSetting().getHunterTagMarkList().get(0)).tag);
        } else {
            tagText.setText("");
        }

        // A null category list is replaced in the setting itself, so later reads, such as the
        // extra built in onClick, get an empty list instead of null.
        if (presenter.getHunterSetting().getHunterCategoryList() == null) {
            presenter.getHunterSetting().setHunterCategoryList(new ArrayList<>());
        }
        adapter.setItems(presenter.getHunterSetting().getHunterCategoryList());

        // The order switch is inverted: it is checked when acceptStatus is anything other than 1.
        // A click sends the opposite of the stored status, so stored 1 requests 0 and stored 0
        // requests 1.
        boolean isAccepting = presenter.getHunterSetting().getHunter().acceptStatus == 1;
        orderSwitch.setChecked(!isAccepting);
        orderSwitch.setOnClickListener(v -> presenter.setAcceptStatus(presenter.getHunterSetting().getHunter().acceptStatus == 1 ? 0 : 1));

        boolean isAllowSystemEntrust = presenter.getHunterSetting().getHunter().allowSystemEntrust == 1;
        // The push switch is on only when system entrust is allowed and the hunter status is not
        // 0. The check state is set before this bind's listener is registered.
        boolean unPublishedWork = presenter.getHunterSetting().getHunter().status == 0;
        pushOrderSwitch.setChecked(isAllowSystemEntrust && !unPublishedWork);
        // The captured flag fixes the status-0 rule for the life of this listener; the next
        // bindData registers a new one.
        boolean statusOffFlag = unPublishedWork;
        pushOrderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While the status is 0, turning the switch on unchecks it and shows the task
                // dialog. The nested setChecked(false) fires this listener again with false, which
                // does nothing in this branch.
                if (statusOffFlag) {
                    if (isChecked) {
                        pushOrderSwitch.setChecked(false);
                        showTaskRequiredDialog();
                    }
                } else if (isChecked != (presenter.getHunterSetting().getHunter().allowSystemEntrust == 1)) {
                    int allowSystemEntrust = presenter.getHunterSetting().getHunter().allowSystemEntrust;
                    presenter.setAllowSystemEntrust(allowSystemEntrust == 1 ? 0 : 1);
                }
            }
        });

        boolean isPopup = presenter.getHunterSetting().getPopupSwitch() == 1;
        // The popup sub-switch appears only under the same condition that turns the push switch
        // on.
        if (isAllowSystemEntrust && !unPublishedWork) {
            // 显示出拢层
            orderDialogLayout.setVisibility(View.VISIBLE);
            pushOrderDialogSwitch.setChecked(isPopup);
        } else {
            orderDialogLayout.setVisibility(View.GONE);
        }

        // The popup switch requests the opposite of the stored popupSwitch value, whatever its
        // visual state.
        pushOrderDialogSwitch.setOnClickListener(v -> {
            int popupSwitch = presenter.getHunterSetting().getPopupSwitch();
            presenter.setPopupSwitch(popupSwitch == 1 ? 0 : 1);
        });

        boolean isAllowVoiceRoomNotice = presenter.getHunterSetting().getHunter().allowVoiceRoomNotice == 1;
        roomOrderSwitch.setChecked(isAllowVoiceRoomNotice);
        // Like the other switches, the requested value is the opposite of the stored one;
        // isChecked only decides whether a request is needed.
        roomOrderSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked != (presenter.getHunterSetting().getHunter().allowVoiceRoomNotice == 1)) {
                presenter.setAllowVoiceRoomNotice(presenter.getHunterSetting().getHunter().allowVoiceRoomNotice == 1 ? 0 : 1);
            }
        });

        // 首个new服务提示 只显示一次
        Integer isFirstJoinNewService = SkeletonDI.getInstance().getCache().get("zone_new_hunter_service_key", -1);
        // The cache value defaults to -1, so a missing key shows no tip. Only a stored 0 shows it,
        // and writing 1 keeps it from appearing on later binds.
        if (isFirstJoinNewService == 0) {
            newTipsLayout.setVisibility(View.VISIBLE);
            closeTipsButton.setOnClickListener(v -> newTipsLayout.setVisibility(View.GONE));
            SkeletonDI.getInstance().getCache().put("zone_new_hunter_service_key", 1);
        }
    }

    /**
     * Shown when someone tries to enable push while the hunter status is 0. The listener
     * registered as negative opens WebUrls.internshipTaskAltUrl.
     */
    private void showTaskRequiredDialog() {
        ConfirmDialogBuilder dialog = new ConfirmDialogBuilder()
                .setTitle("完成实习期任务后才能开启抢单功能哦~")
                .setCancelText("我再想想")
                .setConfirmText("去完成任务")
                .setConfirmTextColor(getResources().getColor(R.color.c_ff2741));
        SkeletonDI.getInstance().getDialogManager().showDialog(this, dialog).setNegativeListener(v -> SkeletonDI.getInstance().getWebRouter().openH5Page(this, WebUrls.internshipTaskAltUrl));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_zone_hunter_open_new_service) {
            // Passes the setting's category list along, cast to ArrayList for the parcelable
            // extra.
            Intent intent = new Intent(this, ZoneHunterServiceActivity.class);
            intent.putParcelableArrayListExtra("serviceList", (ArrayList) presenter.getHunterSetting().getHunterCategoryList());
            startActivity(intent);
        } else if (id == R.id.rl_zone_hunter_setting_inc_tag) {
            startActivity(new Intent(this, ZoneHunterTagActivity.class));
        } else if (id == R.id.rl_zone_hunter_setting_inc_auto_reply) {
            startActivity(new Intent(this, ZoneHunterAutoReplyActivity.class));
        } else if (id == R.id.rel_nickname_manage) {
            startActivity(ZoneEditNickActivity.createIntent(this));
        }
    }

    @Override
    protected String getActionBarTitle() {
        return "猎人设置";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Some other code raises this flag; the page reloads once and clears it. The flag defaults
        // to false, so the resume right after onCreate does not load twice.
        Boolean isNeedRefresh = SkeletonDI.getInstance().getCache().get("zone_hunter_page_refresh_key", false);
        if (isNeedRefresh) {
            presenter.loadHunterSetting();
            SkeletonDI.getInstance().getCache().put("zone_hunter_page_refresh_key", false);
        }
    }

    @Override
    public void showSettings(HunterSettingEntity entity) {
        // Completes both loading forms, the status layout and any pull-to-refresh, before bindData
        // reads the new setting.
        statusLayout.showContent();
        scrollView.onRefreshComplete();
        bindData();
    }

    @Override
    public void showErrorMessage(int code, String message) {
        // Retrying from the error view shows the loading state again and repeats the full load.
        scrollView.onRefreshComplete();
        SkeletonDI.getInstance().getToast().show(message);
        statusLayout.showError(code, v -> {
            statusLayout.showLoading();
            presenter.loadHunterSetting();
        });
    }

    @Override
    public void showLoading() {
        // Resets orderSwitch from the hunter manager's hunter rather than the presenter's setting:
        // checked when acceptStatus is 0. It also raises zone_mine_page_refresh_key.
        showLoadingDialog(true, 161, "修改成功");
        orderSwitch.setChecked(SkeletonDI.getInstance().getHunterManager().getHunter().acceptStatus == 0);
        SkeletonDI.getInstance().getCache().put("zone_mine_page_refresh_key", true);
    }

    @Override
    public void showToast(String message) {
        // Shows the given message with code 162 instead of the fixed text with 161, and resyncs
        // orderSwitch the same way as showLoading.
        showLoadingDialog(true, 162, message);
        orderSwitch.setChecked(SkeletonDI.getInstance().getHunterManager().getHunter().acceptStatus == 0);
    }

    @Override
    public void hideLoading() {
        // Resyncs the push switch and the popup row from stored values. Unlike bindData, this
        // ignores hunter status, so the row shows whenever allowSystemEntrust is 1.
        showLoadingDialog(true, 161, "修改成功");
        pushOrderSwitch.setChecked(presenter.getHunterSetting().getHunter().allowSystemEntrust == 1);
        if (presenter.getHunterSetting().getHunter().allowSystemEntrust == 1) {
            // 显示出拢层
            orderDialogLayout.setVisibility(View.VISIBLE);
            pushOrderDialogSwitch.setChecked(presenter.getHunterSetting().getPopupSwitch() == 1);
        } else {
            orderDialogLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNickname(String message) {
        // Shows the message in a single-button dialog and resets the push switch to the stored
        // allowSystemEntrust.
        showMessageDialog(message);
        pushOrderSwitch.setChecked(presenter.getHunterSetting().getHunter().allowSystemEntrust == 1);
    }

    private void showMessageDialog(String message) {
        ConfirmDialogBuilder dialog = new ConfirmDialogBuilder().setSingleButtonText("知道了").setMessage(message);
        SkeletonDI.getInstance().getDialogManager().showDialog(this, dialog);
    }

    @Override
    public void showSaving() {
        // Resets roomOrderSwitch to the stored value; showSignature does the same with the given
        // message.
        showLoadingDialog(true, 161, "修改成功");
        roomOrderSwitch.setChecked(presenter.getHunterSetting().getHunter().allowVoiceRoomNotice == 1);
    }

    @Override
    public void showSignature(String message) {
        showLoadingDialog(true, 162, message);
        roomOrderSwitch.setChecked(presenter.getHunterSetting().getHunter().allowVoiceRoomNotice == 1);
    }

    @Override
    public void hideSaving() {
        // Resets the popup switch from the stored popupSwitch; showIntro does the same with the
        // given message.
        showLoadingDialog(true, 161, "修改成功");
        pushOrderDialogSwitch.setChecked(presenter.getHunterSetting().getPopupSwitch() == 1);
    }

    @Override
    public void showIntro(String message) {
        showLoadingDialog(true, 162, message);
        pushOrderDialogSwitch.setChecked(presenter.getHunterSetting().getPopupSwitch() == 1);
    }

    @Override
    public void showRetry() {
        // Shows only the fixed success text with 161; no switch is reset.
        showLoadingDialog(true, 161, "修改成功");
    }

    @Override
    public void showLocation(String message) {
        showLoadingDialog(true, 162, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when both the request code and the result code are 67. The result carries a
        // JSON string under weexExtra, and optInt yields 0 for a missing categoryId or
        // switchStatus.
        if (requestCode == 67 && resultCode == 67) {
            String extra = data.getStringExtra("weexExtra");
            try {
                JSONObject jsonObject = new JSONObject(extra);
                int categoryId = jsonObject.optInt("categoryId");
                int switchStatus = jsonObject.optInt("switchStatus");
                // Only the first item whose hunter category matches categoryId is moved, passing
                // switchStatus to moveData. Items without a hunter category are skipped.
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    if (((HunterCategoryAndSystemEntity) adapter.getItems().get(i)).getHunterCategory() != null && ((HunterCategoryAndSystemEntity) adapter.getItems().get(i)).getHunterCategory().categoryId == categoryId) {
                        adapter.moveData(i, switchStatus);
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
     * flag is added only in that case.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ZoneHunterSettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
