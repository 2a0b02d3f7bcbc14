/*
 * Screen for choosing tags, with a draggable three-column grid of selected tags above an
 * alphabetical list of all tags that has a letter side bar. The "tagEntity" extra sets the mode:
 * without it the user's own tags are loaded, while "configLabelPage" and "ThemeLabelPage" preload
 * the selection from the extra and fetch the option list. Each presenter callback passes its
 * response to a task on a worker thread, and the apply methods build sorted lists there and post
 * them to the main thread for binding. Click and removal listeners keep the two adapters'
 * selection in step. Saving sends ids or names depending on the mode, and showLoading handles
 * success by returning a result or setting a cache flag, then finishing.
 */
package com.privetix.usercenter.mine.show.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryConfigOptionEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterTagMarkEntity;
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryConfigInfoEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.CustomHunterTagEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.HunterServiceThemeTagEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.HunterTagEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.HunterThemeTagEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.WeexExtraEntity;
import com.privetix.skeleton.modules.weex.entity.ConfigLabelInfo;
import com.privetix.ui.dragrecycleview.DragRecyclerView;
import com.privetix.ui.dragrecycleview.WrappingGridLayoutManager;
import com.privetix.usercenter.R;
import com.privetix.usercenter.mine.domain.entity.HunterTagsEntity;
import com.privetix.usercenter.sidebar.entity.SortEntity;
import com.privetix.usercenter.sidebar.lib.QuickSideBarTipsView;
import com.privetix.usercenter.sidebar.lib.QuickSideBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;
import unnamed.SkeletonDI;
import unnamed.ToastUtils;
import unnamed.OnItemRemovedListener;
import unnamed.SpaceItemDecoration3;
import unnamed.ZoneIndexTagListBindTask;
import unnamed.ZoneIndexTagPairTask;
import unnamed.ZoneIndexTagsEntityTask;
import unnamed.ZoneIndexCategoryConfigTask;
import unnamed.ZoneIndexThemeTagTask;
import unnamed.ZoneIndexTagListRefreshTask;
import unnamed.TagEditAdapter;
import unnamed.HunterThemeView;
import unnamed.HunterTagsPresenter;
import unnamed.TagSortAdapter;
import unnamed.ShareCallback2;
import unnamed.SortEntityComparator;
import unnamed.PinyinUtils;
import unnamed.DensityUtils;
import unnamed.ThreadUtils;

public class ZoneIndexTagActivity extends ZoneBaseActivity implements HunterThemeView {

    /**
     * Views are looked up in initViews and are null until onCreate has called it.
     */
    DragRecyclerView choiceTagRecycler;
    RecyclerView tagListRecycler;
    QuickSideBarTipsView sideBarTipsView;
    QuickSideBarView sideBarView;

    /**
     * Attached to the presenter manager in onCreate and released in onDestroy.
     */
    private HunterTagsPresenter presenter;
    private TagEditAdapter selectedTagAdapter;
    private TagSortAdapter allTagAdapter;
    /**
     * A null value means own-tags mode, which the save action, the five-tag limit, the toasts and
     * showLoading each check.
     */
    private WeexExtraEntity extraEntity;

    /**
     * The order matters: initAdapters needs the recyclers that initViews finds, and initFromIntent
     * calls setItems on the adapter that initAdapters creates.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_index_tag);
        presenter = new HunterTagsPresenter();
        presenter.attachView(getPresenterManager(), this);
        initViews();
        initAdapters();
        initFromIntent();
    }

    @Override protected String getActionBarTitle() {
        return "设置标签";
    }

    private void initFromIntent() {
        extraEntity = getIntent().getParcelableExtra("tagEntity");
        if (extraEntity == null) {
            getActionBarView().setTitle("设置标签");
            presenter.loadHunterTags();
        } else if (extraEntity.getType().equals("configLabelPage")) {
            getActionBarView().setTitle(extraEntity.getConfigName());
            // The selection is filled before the option list arrives, so refreshAllTags can mark
            // these entries when it binds the list.
            selectedTagAdapter.setItems(extraEntity.getSelected());

            presenter.loadCategoryConfig(extraEntity.getSystemCategoryConfigId());
        } else if (extraEntity.getType().equals("ThemeLabelPage")) {
            getActionBarView().setTitle(extraEntity.getServiceTypeName());
            selectedTagAdapter.setItems(extraEntity.getSelected());
            presenter.loadThemeTag(extraEntity.getServiceTypeId());
        }
    }


    private void initViews() {
        choiceTagRecycler = findView(R.id.drag_rc_choice_tag);
        tagListRecycler = findView(R.id.recycle_zone_index_tag_list);
        sideBarTipsView = findView(R.id.quickSideBarTipsView);
        sideBarView = findView(R.id.quickSideBarView);
        // The left button asks before leaving. The right button shows a loading dialog and saves
        // by mode, and the presenter's success callback is showLoading.
        getActionBarView().setRightText("保存").setLeftClickListener(v -> showExitConfirm()).setRightClickListener(v -> {
            showLoadingDialog(true, 163, "加载中...");
            if (extraEntity == null) {
                // Own-tags mode sends the selected ids as a JSON array string, config mode sends
                // tag names, and theme mode sends ids for the service type.
                presenter.loadTagInfo(buildTagIdsJson());
            } else if (extraEntity.getType().equals("configLabelPage")) {
                //保存配置标签
                presenter.saveTagArray(extraEntity.getCategoryId(), extraEntity.getServiceConfigId(),
                        extraEntity.getSystemCategoryConfigId(), buildTagNamesJson());
            } else if (extraEntity.getType().equals("ThemeLabelPage")) {
                //保存风格主题标签
                presenter.saveTag(extraEntity.getServiceTypeId(), buildTagIdsJson());
            }
        });

        choiceTagRecycler.setLayoutManager(new WrappingGridLayoutManager(this, 3));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        tagListRecycler.setLayoutManager(layoutManager);
        // Draws a 1-unit divider between list rows, inset 10dp on the left and right.
        SpaceItemDecoration3 spaceItemDecoration = new SpaceItemDecoration3(1, 0xffe5e5e5);
        spaceItemDecoration.setMarginLeft(DensityUtils.dip2px(this, 10f));
        spaceItemDecoration.setMarginRight(DensityUtils.dip2px(this, 10f));
        tagListRecycler.addItemDecoration(spaceItemDecoration);

        bindSideBarListener();
    }

    /**
     * Collects the selected tags' names in grid order, which may have been changed by dragging, so
     * an empty selection gives an empty array.
     */
    private JSONArray buildTagNamesJson() {
        JSONArray jsonArray = new JSONArray();
        for (HunterTagEntity selectTag : selectedTagAdapter.getItems()) {
            jsonArray.put(selectTag.getTag());
        }
        return jsonArray;
    }

    /**
     * Like buildTagNamesJson, but collects ids and returns the array's string form.
     */
    private String buildTagIdsJson() {
        JSONArray jsonArray = new JSONArray();
        for (HunterTagEntity selectTag : selectedTagAdapter.getItems()) {
            jsonArray.put(selectTag.getId());
        }
        return jsonArray.toString();
    }

    /**
     * When the side bar is touched, it shows the letter tip and jumps the list to the first row
     * for that letter. The adapter returns -1 when no row has that letter, and then the list stays
     * where it is.
     */
    private void bindSideBarListener() {
        sideBarView.setOnQuickSideBarTouchListener(new ShareCallback2() {
            @Override
            public void onStateChanged(String letters, int index, int tipsY, float touchY) {
                sideBarTipsView.showTips(letters, tipsY, touchY);
                int position = allTagAdapter.getPositionForLetters(letters);
                if (position != -1) {
                    tagListRecycler.scrollToPosition(position);
                }
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
                sideBarTipsView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }

        });

    }

    private void initAdapters() {
        // Both adapters start with no data, and the presenter results fill them later.
        selectedTagAdapter = new TagEditAdapter(null, true);
        allTagAdapter = new TagSortAdapter(this, null);
        choiceTagRecycler.setAdapter(selectedTagAdapter);
        tagListRecycler.setAdapter(allTagAdapter);
        // A click on a list row toggles it. Deselecting clears the mark and removes the grid
        // entries whose text equals the row name, matching by name rather than id.
        allTagAdapter.setOnItemClickListener((holder, position, item) -> {
            if (item.isSelect()) {
                allTagAdapter.setItemSelected(position, false);
                for (int i = 0; i < selectedTagAdapter.getItems().size(); i++) {
                    if (selectedTagAdapter.getItems().get(i).getTag().equals(item.getName())) {
                        selectedTagAdapter.removeItem(i);
                    }
                }
                return;
            }
            // The cap of five selected tags applies only in own-tags mode. The config and theme
            // pages allow any number.
            if (selectedTagAdapter.getItems().size() >= 5 && extraEntity == null) {
                ToastUtils.showShortToast(this, "添加标签数已达上限~");
                return;
            }

            HunterTagEntity bean = new HunterTagEntity();
            bean.setId(item.getId());
            bean.setTag(item.getName());

            // The new tag is added through the drag recycler rather than the adapter, and the row
            // is marked afterwards.
            choiceTagRecycler.addItem(bean);
            allTagAdapter.setItemSelected(position, true);
        });
        // When a tag leaves the grid, the first list row with the same name is unmarked, so the
        // list stops showing it as chosen. Nothing happens if the list has not been loaded yet.
        selectedTagAdapter.setRemovalListener((OnItemRemovedListener<HunterTagEntity>) (position, tag) -> {
            List<SortEntity> list = allTagAdapter.getDataList();
            if (list == null || list.size() <= 0) {
                return;
            }
            for (int i = 0; i < allTagAdapter.getDataList().size(); i++) {
                if (allTagAdapter.getDataList().get(i).getName().equals(tag.getTag())) {
                    allTagAdapter.setItemSelected(i, false);
                    break;
                }
            }
        });
        // A tap on a grid tag removes it only while more than one remains, so this path never
        // empties the selection. The warning text differs between own-tags mode and the label
        // pages.
        selectedTagAdapter.setClickListener(position -> {
            if (selectedTagAdapter.getItems().size() > 1) {
                selectedTagAdapter.removeItem(position);
            } else {
                if (extraEntity == null) {
                    ToastUtils.showShortToast(this, "至少要添加一个个人风格哦");
                } else {
                    ToastUtils.showShortToast(this, "至少要添加一个标签哦");
                }
            }

        });


    }

    /**
     * Back goes through the same exit confirmation as the left action-bar button, and returning
     * true stops the default finish.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitConfirm() {
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder()
                .setContent("直接退出页面将不会保存修改的标签哦，是否退出页面？")
                .setLeftText("直接退出")
                .setRightText("我再想想");
        // Only the positive button closes the screen, and the unsaved changes are discarded.
        SkeletonDI.getInstance().dialogManager().showConfirmDialog(this, builder).setPositiveListener(v -> finish());
    }

    /**
     * Keeps the input order and sets each entry's sort letter to the uppercased first letter of
     * its full pinyin, or "#" when that character is not A–Z. For example, a tag whose pinyin
     * starts with "m" goes under "M". Callers sort the result afterwards.
     */
    private List<SortEntity> toSortEntities(List<HunterTagEntity> list) {
        List<SortEntity> sortEntitieList = new ArrayList<>();
        List<String> sortLetterArr = new ArrayList<>();
        boolean symbolExists = false;
        for (int i = 0; i < list.size(); i++) {
            SortEntity entity = new SortEntity();
            entity.setId(list.get(i).getId());
            entity.setName(list.get(i).getTag());
            String pinyin = PinyinUtils.toFullPinyin(list.get(i).getTag()).substring(0, 1).toUpperCase();
            if (pinyin.matches("[A-Z]")) {
                entity.setSortLetters(pinyin.toUpperCase());
                if (!sortLetterArr.contains(pinyin)) {
                    sortLetterArr.add(pinyin);
                }
            } else {
                entity.setSortLetters("#");
                symbolExists = true;
            }
            sortEntitieList.add(entity);
        }
        Collections.sort(sortLetterArr);
        if (symbolExists) {
            sortLetterArr.add("#");
        }
        return sortEntitieList;
    }

    /**
     * The response is handed with this activity to a task run on a worker thread, which keeps the
     * list building off the main thread.
     */
    @Override public void showHunterTags(HunterTagsEntity response) {
        ThreadUtils.runOnWorker(new ZoneIndexTagsEntityTask(this, response));
    }

    /**
     * Builds the current selection from the tag marks and the full list sorted by
     * SortEntityComparator. It then flags the first row whose name equals each selected tag and
     * posts both lists to the main thread. This runs off the main thread and does not read the
     * adapters.
     */
    final public void applyHunterTags(HunterTagsEntity response) {
        List<HunterTagEntity> selectedList = new ArrayList<>();
        for (HunterTagMarkEntity hunterTagMark : response.getHunterTagMark()) {
            HunterTagEntity tagBean = new HunterTagEntity();
            tagBean.setTag(hunterTagMark.tag);
            tagBean.setId(hunterTagMark.tagId);
            selectedList.add(tagBean);
        }
        List<SortEntity> allList = toSortEntities(response.getHunterTag());
        Collections.sort(allList, new SortEntityComparator());
        for (HunterTagEntity selectedTag : selectedList) {
            for (int i = 0; i < allList.size(); i++) {
                if (selectedTag.getTag().equals(allList.get(i).getName())) {
                    allList.get(i).setSelect(true);
                    break;
                }
            }
        }

        ThreadUtils.runOnMain(new ZoneIndexTagPairTask(this, selectedList, allList));
    }

    /**
     * Binds both lists on the main thread, and the new lists replace what the adapters held.
     */
    final public void refreshAdapters(List<HunterTagEntity> selectedTagList, List<SortEntity> list) {
        selectedTagAdapter.setItems(selectedTagList);
        allTagAdapter.setData(list);
    }

    @Override public void showCategoryConfig(HomePageCategoryConfigInfoEntity response) {
        ThreadUtils.runOnWorker(new ZoneIndexCategoryConfigTask(this, response));
    }

    /**
     * Each config option becomes a tag, with configId as its id and option as its text. The sorted
     * list is then posted to the main thread for binding.
     */
    final public void applyConfigLabelData(HomePageCategoryConfigInfoEntity response) {
        List<HunterTagEntity> list = new ArrayList<>();
        for (HunterSystemCategoryConfigOptionEntity entity : response.hunterSystemCategoryConfigOptionList) {
            HunterTagEntity tagEntity = new HunterTagEntity();
            tagEntity.setId(entity.configId);
            tagEntity.setTag(entity.option);
            list.add(tagEntity);
        }
        List<SortEntity> sortEntityList = toSortEntities(list);
        Collections.sort(sortEntityList, new SortEntityComparator());
        ThreadUtils.runOnMain(new ZoneIndexTagListBindTask(this, sortEntityList));
    }

    /**
     * The rows are marked against the grid's current contents just before binding. This has to run
     * on the main thread because it reads the selected adapter.
     */
    final public void refreshAllTags(List<SortEntity> dataList) {
        markSelected(dataList);
        allTagAdapter.setData(dataList);
    }

    /**
     * Matches by name and flags only the first matching row for each selected tag. A selected tag
     * with no matching row is skipped.
     */
    private void markSelected(List<SortEntity> sortEntityList) {
        for (HunterTagEntity selectedTag : selectedTagAdapter.getItems()) {
            for (int i = 0; i < sortEntityList.size(); i++) {
                if (selectedTag.getTag().equals(sortEntityList.get(i).getName())) {
                    sortEntityList.get(i).setSelect(true);
                    break;
                }
            }
        }
    }

    @Override public void showThemeTag(HunterThemeTagEntity response) {
        ThreadUtils.runOnWorker(new ZoneIndexThemeTagTask(this, response));
    }

    /**
     * Same flow as applyConfigLabelData, but the theme tag id becomes the entry id.
     */
    final public void applyThemeTagData(HunterThemeTagEntity response) {
        List<HunterTagEntity> tagEntities = new ArrayList<>();
        for (HunterServiceThemeTagEntity tag : response.getHunterServiceThemeTag()) {
            HunterTagEntity tagEntity = new HunterTagEntity();
            tagEntity.setId(tag.getThemeTagId());
            tagEntity.setTag(tag.getTag());
            tagEntities.add(tagEntity);
        }
        List<SortEntity> sortEntityList = toSortEntities(tagEntities);
        Collections.sort(sortEntityList, new SortEntityComparator());
        ThreadUtils.runOnMain(new ZoneIndexTagListRefreshTask(this, sortEntityList));
    }

    /**
     * Same binding as refreshAllTags, but used for the theme-tag list.
     */
    final public void refreshSelectedTags(List<SortEntity> dataList) {
        //选中的
        markSelected(dataList);
        allTagAdapter.setData(dataList);
    }


    /**
     * This and the next two presenter callbacks are empty, so custom tags, step errors and
     * warnings have no effect on this screen.
     */
    @Override public void showCustomTag(CustomHunterTagEntity response) {
    }

    @Override public void showStepError(int workStep, String errorMessage) {
    }

    @Override public void showWarning(String errorMessage) {
    }

    /**
     * The presenter calls this after a save succeeds. On the label pages it returns result code
     * 200 with the selected tags, and copies back the incoming config_label_type and
     * config_label_info extras unchanged. In own-tags mode it sets a cache flag for another page
     * to read, and every path then finishes.
     */
    @Override public void showLoading() {
        showLoadingDialog(true, 161, "保存成功");
        if (extraEntity != null) {
            Intent i = new Intent();
            String type = getIntent().getStringExtra("config_label_type");
            ConfigLabelInfo info = getIntent().getParcelableExtra("config_label_info");
            i.putParcelableArrayListExtra("selectTagList", (ArrayList<HunterTagEntity>) selectedTagAdapter.getItems());
            i.putExtra("config_label_info", info);
            i.putExtra("config_label_type", type);
            setResult(200, i);
        } else {
            SkeletonDI.getInstance().cacheManager().put("zone_hunter_page_refresh_key", true);
        }
        finish();
    }

    /**
     * This and showTip show the same kind of loading dialog with the given text.
     */
    @Override public void showText(String text) {
        showLoadingDialog(true, 162, text);
    }

    @Override public void showTip(String text) {
        showLoadingDialog(true, 162, text);
    }

    @Override public void setThemeIndex(int index) {

    }

    /**
     * Releases the presenter after the base class teardown, so the presenter stops calling back
     * into a destroyed activity.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * 启动该页面
     */
    public static Intent createIntent(Activity activity, WeexExtraEntity entity) {
        // The entity stored under "tagEntity" chooses the mode in initFromIntent, and a null
        // entity leads to own-tags mode.
        Intent intent = new Intent(activity, ZoneIndexTagActivity.class);
        intent.putExtra("tagEntity", entity);
        return intent;
    }
}
