/*
 * Declares what a talk list screen must handle, on top of BaseView. It receives whole lists or
 * single maps of TalkInfo to TalkExtraEntity to show, add or remove. It also covers the
 * refreshing, loading, empty, error, hidden and unread-count states, and gets a Bundle to restore
 * saved state.
 */
package unnamed;

import android.os.Bundle;

import com.privetix.imlibrary.data.entity.TalkExtraEntity;

import im.coco.sdk.talk.TalkInfo;

import java.util.List;
import java.util.Map;

/**
 * Every method here returns void, so data only flows into the view, never back out through this
 * interface.
 */
public interface TalkListView extends BaseView{

    /**
     * 显示话题组列表
     * @param signInReturns 话题列表结果
     */
    void showTalkGroups(List<Map<TalkInfo, TalkExtraEntity>> signInReturns);

    /**
     * 显示为空的view
     */
    void showEmptyState();

    /**
     * 添加话题
     */
    void addTalks(Map<TalkInfo, TalkExtraEntity> talks);

    /**
     * 移除话题
     */
    void removeTalks(Map<TalkInfo, TalkExtraEntity> talks);
    /**
     * 刷新列表
     */
    void refreshList();
    /**
     * 显示刷新中状态
     */
    void showRefreshing();

    /**
     * 隐藏刷新中
     */
    void hideRefreshing();

    /**
     * 数据错误时显示 UI
     */
    void showError(int errorCode);

    /**
     * 数据加载时显示 UI
     */
    void showLoading();

    /**
     * 数据加载完成
     */
    void onDataLoaded();

    /**
     * 恢复状态
     */
    void restoreState(Bundle savedInstanceState);

    /**
     * 设置未读数量
     */
    void setUnreadCount(int unreadCount);

    /**
     * 隐藏内容
     */
    void hideContent();

    /**
     * 显示话题
     */
    void showTalks(Map<TalkInfo, TalkExtraEntity> returnBean);

}
