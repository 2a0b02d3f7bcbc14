/*
 * Lets the user pick up to a few tags by moving them between a "chosen" grid and an "all tags"
 * grid, then saves the choice. The launching intent's optional WeexExtraEntity selects one of
 * three modes: personal tags (no extra), a category config page, or a service theme page. Each
 * mode loads its data through HunterTagsPresenter, and the show* callbacks pass it to a worker
 * task. A prepare* method then builds the lists off the main thread and posts a main-thread task
 * to bind them. Removals from one grid are caught by listeners that insert the item into the other
 * grid, so the two lists stay disjoint.
 */
package com.privetix.usercenter.mine.show.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryConfigOptionEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterTagMarkEntity;
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryConfigInfoEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.CustomHunterTagEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.HunterServiceThemeTagEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.HunterTagApplyEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.HunterTagEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.HunterThemeTagEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.WeexExtraEntity;
import com.privetix.skeleton.modules.weex.entity.ConfigLabelInfo;
import com.privetix.ui.dragrecycleview.DragRecyclerView;
import com.privetix.ui.dragrecycleview.WrappingGridLayoutManager;
import com.privetix.usercenter.R;
import com.privetix.usercenter.mine.domain.entity.HunterTagsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;
import unnamed.OnItemRemovedListener;
import unnamed.HunterThemeView;
import unnamed.HunterTagsPresenter;
import unnamed.NumberFormatter;
import unnamed.SkeletonDI;
import unnamed.TagEditAdapter;
import unnamed.TagInputDialog;
import unnamed.ThreadUtils;
import unnamed.ToastUtils;
import unnamed.ZoneHunterCategoryConfigTask;
import unnamed.ZoneHunterTagListBindTask;
import unnamed.ZoneHunterTagListTask;
import unnamed.ZoneHunterTagsEntityTask;
import unnamed.ZoneHunterTagsMergeTask;
import unnamed.ZoneHunterThemeTagTask;
import unnamed.ZoneTagAdapter;

public class ZoneHunterTagActivity extends ZoneBaseActivity implements HunterThemeView {
    /**
     * Result code set by showLoading when a config or theme page saves, so the caller can read the
     * selected tags.
     */
    public static final int RESULT_CODE_TAG_SAVED = 200;
    public static final String EXTRA_TAG_ENTITY = "tagEntity";

    private TagEditAdapter choiceTagAdapter;
    private ZoneTagAdapter allTagAdapter;
    /**
     * Set just before setThemeIndex deletes a tag from the all-tags grid, so the removed listener
     * clears it instead of moving the deleted tag into the chosen grid.
     */
    private volatile boolean skipRemoveCallback = false;
    DragRecyclerView choiceTagRecycler;
    DragRecyclerView allTagRecycler;
    /**
     * Only set in personal mode, by showHunterTags; the custom-tag count kept here drives where
     * the add entry and pending tags sit.
     */
    private HunterTagsEntity tagsEntity;
    private TagInputDialog customTagDialog;
    private HunterTagsPresenter presenter;
    private WeexExtraEntity extraEntity;

    /**
     * Without the extra, the page opens in personal-tag mode.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ZoneHunterTagActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_hunter_tag);
        this.presenter = new HunterTagsPresenter();
        this.presenter.attachView(getPresenterManager(), this);

        // Views must exist before initAdapters attaches adapters to them, and adapters before
        // loadIntentData fills choiceTagAdapter.
        this.initViews();
        this.initAdapters();

        this.loadIntentData();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // Null selects personal mode; otherwise the entity's type string picks config or theme
        // mode, and any other type loads nothing, leaving the save button hidden.
        this.extraEntity = intent.getParcelableExtra(EXTRA_TAG_ENTITY);
        if (this.extraEntity == null) {
            this.getActionBarView().setTitle("设置标签");
            presenter.loadHunterTags();
        } else if (this.extraEntity.getType().equals("configLabelPage")) {
            this.getActionBarView().setTitle(this.extraEntity.getConfigName());
            // The preselected tags go into the chosen grid first, because prepareConfigOptions and
            // prepareThemeTags filter them out of the loaded options.
            choiceTagAdapter.setItems(this.extraEntity.getSelected());
            presenter.loadCategoryConfig(this.extraEntity.getSystemCategoryConfigId());
        } else if (this.extraEntity.getType().equals("ThemeLabelPage")) {
            this.getActionBarView().setTitle(this.extraEntity.getServiceTypeName());
            choiceTagAdapter.setItems(this.extraEntity.getSelected());
            presenter.loadThemeTag(this.extraEntity.getServiceTypeId());
        }
    }

    @Override
    protected String getActionBarTitle() {
        return "设置标签";
    }

    private void initViews() {
        this.choiceTagRecycler = findView(R.id.drag_rc_choice_tag);
        this.allTagRecycler = findView(R.id.drag_rc_all_tag);
        // Save shows a loading dialog first; each mode then saves differently: personal mode sends
        // the chosen ids, config mode sends tag names, and theme mode sends ids.
        this.getActionBarView().setRightText("保存").setLeftClickListener(v -> showExitDialog()).setRightClickListener(v -> {
            showLoadingDialog(true, 163, "加载中...");
            if (this.extraEntity == null) {
                // Only personal mode checks for an empty selection here, hiding the loading dialog
                // again before returning; the other modes rely on the chosen-grid click rule that
                // keeps at least one tag.
                if (this.choiceTagAdapter.getItems() == null ||
                        this.choiceTagAdapter.getItems().size() < 1) {
                    ToastUtils.showShortToast(this, "至少要添加一个个人风格哦");
                    showLoadingDialog(false, 163, "");
                    return;
                }
                presenter.loadTagInfo(collectTagIds());
            } else if (this.extraEntity.getType().equals("configLabelPage")) {
                presenter.saveTagArray(this.extraEntity.getCategoryId(), this.extraEntity.getServiceConfigId(), this.extraEntity.getSystemCategoryConfigId(), collectTagNames());
            } else if (this.extraEntity.getType().equals("ThemeLabelPage")) {
                presenter.saveTag(this.extraEntity.getServiceTypeId(), collectTagIds());
            }
        });

        // Hidden until a show* callback delivers data, so the user cannot save before the lists
        // are loaded.
        this.getActionBarView().getRightText().setVisibility(View.GONE);

        choiceTagRecycler.setLayoutManager(new WrappingGridLayoutManager(this, 3));
        allTagRecycler.setLayoutManager(new WrappingGridLayoutManager(this, 3));
    }

    /**
     * Builds a JSONArray of the chosen tags' text, in grid order, for the config-page save.
     */
    private JSONArray collectTagNames() {
        JSONArray jsonArray = new JSONArray();
        for (HunterTagEntity tagEntity : choiceTagAdapter.getItems()) {
            jsonArray.put(tagEntity.getTag());
        }
        return jsonArray;
    }

    /**
     * Returns the chosen ids as JSON text, e.g. ids 4 and 9 give "[4,9]".
     */
    private String collectTagIds() {
        JSONArray jsonArray = new JSONArray();
        for (HunterTagEntity tagEntity : choiceTagAdapter.getItems()) {
            jsonArray.put(tagEntity.getId());
        }
        return jsonArray.toString();
    }

    private void initAdapters() {
        // Both adapters start with no items; loadIntentData and the prepare/apply methods fill
        // them later.
        TagEditAdapter choiceTagAdapter = new TagEditAdapter(null, true);
        this.choiceTagAdapter = choiceTagAdapter;
        ZoneTagAdapter allTagAdapter = new ZoneTagAdapter(null);
        this.allTagAdapter = allTagAdapter;

        choiceTagRecycler.setAdapter(choiceTagAdapter);
        allTagRecycler.setAdapter(allTagAdapter);
        allTagRecycler.setLongPressModeIsClose(false);
        // Tapping a tag in the all-tags grid either opens the custom-tag dialog or tries to move
        // that tag into the chosen grid.
        this.allTagAdapter.setOnItemClickListener((holder, item) -> {
            int position = holder.getAdapterPosition();
            if (this.allTagAdapter.getItems().isEmpty()) {
                return;
            }
            // Rejects stale positions such as -1 from a holder that has just been unbound.
            if (position < 0 || position > this.allTagAdapter.getItemCount()) {
                return;
            }
            HunterTagEntity tagEntity = (HunterTagEntity) this.allTagAdapter.getItems().get(position);
            // the first item without a tag is the "add custom tag" entry
            if (position == 0 && tagEntity.getTag() == null) {
                showCustomTagDialog();
                return;
            }

            // The cap of five chosen tags applies only in personal mode; config and theme pages
            // have no limit here.
            if (choiceTagAdapter.getItems().size() >= 5 && extraEntity == null) {
                ToastUtils.showShortToast(this, "添加标签数已达上限~");
                return;
            }
            // Tags awaiting review come from the apply list or from a new custom tag that needs
            // review, and they cannot be chosen.
            if (!tagEntity.isAudit()) {
                boolean contain = false;
                // Tag text decides duplicates, not id, so two entries with the same text count as
                // the same tag.
                for (HunterTagEntity entity : choiceTagAdapter.getItems()) {
                    if (((HunterTagEntity) this.allTagAdapter.getItems().get(position)).getTag().equals(entity.getTag())) {
                        contain = true;
                        break;
                    }
                }
                if (contain) {
                    ToastUtils.showShortToast(this, "已存在该标签了哦，请勿重复添加~");
                    return;
                }
                // The chosen grid gains this tag through the allTagRecycler removed listener
                // below, not here.
                allTagAdapter.removeItem(holder.getAdapterPosition());
            } else {
                ToastUtils.showShortToast(this, "标签正在审核，暂时不能使用");
            }
        });

        // Moves each tag removed from the all-tags grid into the chosen grid, except the empty add
        // entry, whose tag is null.
        this.allTagRecycler.setOnItemRemovedListener((OnItemRemovedListener<HunterTagEntity>) (position, data) -> {
            if (skipRemoveCallback) {
                skipRemoveCallback = false;
            } else {
                if (data.getTag() != null) {
                    choiceTagRecycler.receiveItem(data);
                    choiceTagAdapter.notifyDataSetChanged();
                }
            }
        });
        allTagAdapter.setClickListener(this::confirmDeleteTag);

        this.choiceTagAdapter.setRemovalListener((position, data) -> {
            // When the add entry sits at index 0, the pending-review tags follow it, so a returned
            // tag goes right after them; with two pending tags it is inserted at index 3.
            if (this.allTagAdapter.getItems().size() > 0 && ((HunterTagEntity) this.allTagAdapter.getItems().get(0)).getTag() == null) {
                // Reads tagsEntity, so this branch assumes personal mode, the only mode that sets
                // it.
                int customCount = this.tagsEntity.getHunterTagApply() == null ? 0 : this.tagsEntity.getHunterTagApply().size();
                allTagRecycler.insertItem(customCount + 1, data);
            } else {
                allTagRecycler.addItem(data);
            }
            allTagAdapter.notifyDataSetChanged();
        });
        this.choiceTagAdapter.setClickListener(position -> {
            // The last chosen tag cannot be removed, so every mode keeps at least one tag.
            if (this.choiceTagAdapter.getItems().size() <= 1) {
                if (this.extraEntity == null) {
                    ToastUtils.showShortToast(this, "至少要添加一个个人风格哦");
                }else {
                    ToastUtils.showShortToast(this, "至少要添加一个标签哦");
                }
            } else {
                // Removing here fires the removal listener above, which puts the tag back into the
                // all-tags grid.
                choiceTagAdapter.removeItem(position);
            }
        });
    }

    /**
     * Deletes a tag from the all-tags grid after confirmation; the id is read from the grid when
     * the user confirms, using the position captured when the dialog opened.
     */
    private void confirmDeleteTag(int position) {
        ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder()
                .setMessage("确定删除该个人风格标签吗？")
                .setConfirmText("确定删除").setConfirmTextColor(getResources().getColor(R.color.c_067bff))
                .setCancelText("我再想想")
                .setCancelTextColor(getResources().getColor(R.color.c_067bff));

        SkeletonDI.getInstance().getDialogManager().showConfirmDialog(this, dialogBuilder).setPositiveListener(v -> {
            showLoadingDialog(true, 163, "删除中...");
            presenter.loadTagDetail(position, "" + ((HunterTagEntity) this.allTagAdapter.getItems().get(position)).getId());
        });
    }

    private void showCustomTagDialog() {
        // Built once and reused, so its listener is set only one time.
        if (this.customTagDialog == null) {
            this.customTagDialog = new TagInputDialog(this);
            this.customTagDialog.setListener((content) -> {
                // Checked before dismiss, so without a network the dialog stays open with the
                // input kept.
                if (!NetworkManager.getInstance().isNetworkAvailable()) {
                    ToastUtils.showShortToast(this, "当前没有网络，无法提交");
                    return;
                }
                this.customTagDialog.dismiss();
                if (NumberFormatter.isEmpty(content)) {
                    ToastUtils.showShortToast(this, "请填写风格标签");
                } else {
                    showLoadingDialog(true, 163, "创建中...");
                    // Every space is stripped, including inner ones: "a b c" is sent as "abc".
                    this.presenter.loadCustomTag(content.replaceAll(" ", ""));
                }
            });
        }
        this.customTagDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same exit confirmation as the left action-bar button, since
        // leaving discards unsaved changes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder()
                .setMessage("直接退出页面将不会保存修改的标签哦，是否退出页面？")
                .setConfirmText("直接退出").setCancelText("我再想想");

        // Only the confirm button finishes the page; cancel keeps the edits.
        SkeletonDI.getInstance().getDialogManager().showConfirmDialog(this, dialogBuilder).setPositiveListener(v -> finish());
    }

    @Override
    public void showHunterTags(HunterTagsEntity data) {
        this.tagsEntity = data;
        this.getActionBarView().getRightText().setVisibility(View.VISIBLE);
        // List building runs on a worker thread through the task, which holds this activity and
        // the data.
        ThreadUtils.runOnWorker(new ZoneHunterTagsEntityTask(this, data));
    }

    /**
     * Builds both personal-mode lists: pending-review tags first in the all-tags list, flagged as
     * audit so they cannot be chosen, then the regular tags. The marked tags become the chosen
     * list, and matching entries are removed from the all-tags list. getHunterTag and
     * getHunterTagMark are used without null checks, unlike getHunterTagApply.
     */
    public final void prepareTagLists(HunterTagsEntity tagsEntity) {
        List<HunterTagEntity> choiceTags = new ArrayList<>();
        List<HunterTagEntity> allTags = new ArrayList<>();

        if (tagsEntity.getHunterTagApply() != null) {
            for (HunterTagApplyEntity entity : tagsEntity.getHunterTagApply()) {
                HunterTagEntity tagEntity = new HunterTagEntity();
                tagEntity.setTag(entity.getTag());
                tagEntity.setId(entity.getId());
                tagEntity.setAudit(true);
                tagEntity.setBid(entity.getBid());
                allTags.add(tagEntity);
            }
        }
        allTags.addAll(tagsEntity.getHunterTag());

        for (HunterTagMarkEntity entity : tagsEntity.getHunterTagMark()) {
            HunterTagEntity tagEntity = new HunterTagEntity();
            tagEntity.setTag(entity.tag);
            tagEntity.setId(entity.tagId);
            tagEntity.setIsCustom(entity.isCustom);
            tagEntity.setAudit(false);
            // Only custom tags (isCustom == 1) carry the current account's bid; the others get an
            // empty string.
            tagEntity.setBid(entity.isCustom == 1 ? SkeletonDI.getInstance().getAccountManager().getBid() : "");
            choiceTags.add(tagEntity);
        }

        // Each chosen tag removes at most the first all-tags entry with the same text; with all =
        // [a, b, c] and chosen = [b], all becomes [a, c].
        for (HunterTagEntity tagEntity : choiceTags) {
            for (int i = 0; i < allTags.size(); i++) {
                if (tagEntity.getTag().equals(allTags.get(i).getTag())) {
                    allTags.remove(i);
                    break;
                }
            }
        }

        // The lists are bound on the main thread, since the adapters are changed there.
        ThreadUtils.runOnMain(new ZoneHunterTagsMergeTask(this, choiceTags, allTags, tagsEntity));
    }

    public final void applyTagData(List<HunterTagEntity> choiceTags, List<HunterTagEntity> allTags
            , HunterTagsEntity tagsEntity) {
        choiceTagAdapter.setItems(choiceTags);
        allTagAdapter.setItems(allTags);

        // The add entry is shown only while more custom tags may be created; with myNumber 3 and
        // maxNumber 3 no entry is inserted.
        if (tagsEntity.getMyNumber() < tagsEntity.getMaxNumber()) {
            allTagAdapter.insertItem(0, new HunterTagEntity());
        }
    }

    @Override
    public void showCategoryConfig(HomePageCategoryConfigInfoEntity entity) {
        this.getActionBarView().getRightText().setVisibility(View.VISIBLE);
        // As in personal mode, the options are built on a worker and bound by a main-thread task.
        ThreadUtils.runOnWorker(new ZoneHunterCategoryConfigTask(this, entity));
    }

    /**
     * Turns each config option into a tag with configId as id and the option text as tag, then
     * drops options whose text already appears in the chosen grid. Config mode has no add entry.
     */
    public final void prepareConfigOptions(HomePageCategoryConfigInfoEntity entity) {
        //从allTag中剔除choiceTag
        List<HunterTagEntity> configTags = new ArrayList<>();
        for (HunterSystemCategoryConfigOptionEntity option : entity.hunterSystemCategoryConfigOptionList) {
            HunterTagEntity hunterTagEntity = new HunterTagEntity();
            hunterTagEntity.setId(option.configId);
            hunterTagEntity.setTag(option.option);
            configTags.add(hunterTagEntity);
        }

        for (HunterTagEntity tagEntity : this.choiceTagAdapter.getItems()) {
            for (int i = 0; i < configTags.size(); i++) {
                if (tagEntity.getTag().equals(configTags.get(i).getTag())) {
                    configTags.remove(i);
                    break;
                }
            }
        }

        // Binds the filtered options on the main thread through updateAllTags.
        ThreadUtils.runOnMain(new ZoneHunterTagListBindTask(this, configTags));
    }

    public final void updateAllTags(List<HunterTagEntity> configTags) {
        this.allTagAdapter.setItems(configTags);
    }

    @Override
    public void showThemeTag(HunterThemeTagEntity tagEntity) {
        this.getActionBarView().getRightText().setVisibility(View.VISIBLE);
        ThreadUtils.runOnWorker(new ZoneHunterThemeTagTask(this, tagEntity));
    }

    /**
     * Builds theme tags from themeTagId and tag text the same way, filtered against the chosen
     * grid, and binds them through refreshAllTags.
     */
    public final void prepareThemeTags(HunterThemeTagEntity tagEntity) {
        //从allTag中剔除choiceTag
        List<HunterTagEntity> configTags = new ArrayList<>();
        for (HunterServiceThemeTagEntity serviceThemeTagEntity : tagEntity.getHunterServiceThemeTag()) {
            HunterTagEntity hunterTagEntity = new HunterTagEntity();
            hunterTagEntity.setId(serviceThemeTagEntity.getThemeTagId());
            hunterTagEntity.setTag(serviceThemeTagEntity.getTag());
            configTags.add(hunterTagEntity);
        }

        for (HunterTagEntity tagEntity1 : this.choiceTagAdapter.getItems()) {
            for (int i = 0; i < configTags.size(); i++) {
                if (tagEntity1.getTag().equals(configTags.get(i).getTag())) {
                    configTags.remove(i);
                    break;
                }
            }
        }

        ThreadUtils.runOnMain(new ZoneHunterTagListTask(this, configTags));
    }

    public final void refreshAllTags(List<HunterTagEntity> configTags) {
        this.allTagAdapter.setItems(configTags);
    }

    /**
     * Called after a successful save; every path ends with finish().
     */
    @Override
    public void showLoading() {
        showLoadingDialog(true, 161, "保存成功");
        if (extraEntity != null) {
            Intent intent = new Intent();
            // Config label type and info are copied unchanged from the launching intent, so the
            // caller receives them back with the selected tags.
            String type = getIntent().getStringExtra("config_label_type");
            ConfigLabelInfo configLabelInfo = getIntent().getParcelableExtra("config_label_info");
            intent.putParcelableArrayListExtra("selectTagList", (ArrayList) choiceTagAdapter.getItems());
            intent.putExtra("config_label_info", configLabelInfo);
            intent.putExtra("config_label_type", type);
            setResult(RESULT_CODE_TAG_SAVED, intent);
        }else {
            // Personal mode returns no result; it leaves a cached flag under this key instead.
            SkeletonDI.getInstance().getCacheManager().put("zone_hunter_page_refresh_key", true);
        }
        finish();
    }

    @Override
    public void showText(String text) {
        showLoadingDialog(true, 162, text);
    }

    @Override
    public void showTip(String tip) {
        showLoadingDialog(true, 162, tip);
    }

    /**
     * Called with the index of a deleted custom tag; it removes the tag from the all-tags grid
     * without moving it to the chosen grid.
     */
    @Override
    public void setThemeIndex(int index) {
        showLoadingDialog(true, 161, "删除成功");

        skipRemoveCallback = true;
        this.allTagAdapter.removeItem(index);

        //自定义的标签删除了
        if (this.tagsEntity != null) {
            // Re-adds the add entry at index 0 if it had been removed because the custom count
            // reached the maximum, which the non-empty tag at index 0 shows.
            if (this.tagsEntity.getMyNumber() == this.tagsEntity.getMyNumber()) {
                if (this.allTagAdapter.getItems().size() > 0) {
                    if (!NumberFormatter.isEmpty(((HunterTagEntity) this.allTagAdapter.getItems().get(0)).getTag())) {
                        this.allTagAdapter.insertItem(0, new HunterTagEntity());
                        this.allTagAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Keeps the custom count in step with the deletion, so later creations can again reach
            // the maximum.
            this.tagsEntity.setMyNumber(this.tagsEntity.getMyNumber() - 1);
        }
    }

    @Override
    public void showCustomTag(CustomHunterTagEntity tagEntity) {
        // isApply == 1 means the new tag must pass review, so it is added as an audit tag that
        // cannot be chosen yet.
        boolean isAudit = tagEntity.getIsApply() == 1;
        showLoadingDialog(true, 161, isAudit ? "该标签需要经过审核才能使用" : "创建成功");

        if (this.customTagDialog != null) {
            this.customTagDialog.clearInput();
        }

        HunterTagEntity mtagEntity = new HunterTagEntity();
        mtagEntity.setBid(tagEntity.getHunterTag().getBid());
        mtagEntity.setAudit(isAudit);
        mtagEntity.setTag(tagEntity.getHunterTag().getTag());
        mtagEntity.setId(tagEntity.getHunterTag().getId());
        mtagEntity.setIsCustom(1);

        //自定义的标签已经保存到服务器了，把它加到allTagAdapter中
        this.allTagAdapter.insertItem(1, mtagEntity);

        //如果标签被审核了，它需要放到审核里面显示
        if (isAudit && this.tagsEntity.getHunterTagApply() != null) {
            HunterTagApplyEntity applyEntity = new HunterTagApplyEntity();
            applyEntity.setBid(SkeletonDI.getInstance().getAccountManager().getBid());
            applyEntity.setBid(tagEntity.getHunterTag().getBid());
            applyEntity.setId(tagEntity.getHunterTag().getId());
            this.tagsEntity.getHunterTagApply().add(applyEntity);
        }
        // Once the count reaches the maximum, the add entry at index 0 is removed; with maxNumber
        // 5 and myNumber going from 4 to 5, it disappears.
        this.tagsEntity.setMyNumber(this.tagsEntity.getMyNumber() + 1);
        if (this.tagsEntity.getMyNumber() == this.tagsEntity.getMaxNumber())
            this.allTagAdapter.removeItem(0);
    }

    @Override
    public void showWarning(String warning) {
        showLoadingDialog(true, 162, warning);
    }

    @Override
    public void showStepError(int step, String warning) {
        showLoadingDialog(true, 162, warning);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources when the page is destroyed.
        this.presenter.onDestroy();
        // The dialog exists only if the user opened the custom-tag input at least once.
        if (this.customTagDialog != null) {
            this.customTagDialog.cancel();
        }
    }

    /**
     * Used by config and theme pages; the entity's type decides the mode in loadIntentData.
     */
    public static Intent createIntentWithEntity(Activity activity, WeexExtraEntity weexExtraEntity) {
        Intent intent = new Intent(activity, ZoneHunterTagActivity.class);
        intent.putExtra(EXTRA_TAG_ENTITY, weexExtraEntity);
        return intent;
    }
}
