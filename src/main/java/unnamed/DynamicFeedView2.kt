package unnamed

import android.view.View
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo
import com.privetix.skeleton.modules.dynamic.entity.RecommendFollowList

/**
 * 动态信息流视图接口
 */
interface DynamicFeedView2 {

    /**
     * Read by the delegates to decide whether the post menu is shown.
     */
    val hasMore: Boolean

    /**
     * Takes no arguments and returns nothing, so any result must be read back through the other
     * members.
     */
    fun refreshDynamics()

    /**
     * 显示推荐关注列表
     * @param recommendFollowList 推荐关注数据
     */
    fun showRecommendFollows(recommendFollowList: RecommendFollowList)

    /**
     * 添加动态实体到列表
     * @param dynamicEntity 动态实体对象
     */
    fun addDynamicEntity(dynamicEntity: DynamicEntity)

    /**
     * 更新指定位置的动态内容
     * @param position 更新位置索引
     * @param dynamicInfo 动态信息对象
     * @param holder ViewHolder实例
     */
    fun updateDynamicAt(position: Int, dynamicInfo: DynamicInfo, holder: ViewHolder)

    /**
     * 替换指定位置的动态内容
     * @param position 替换位置索引
     * @param dynamicInfo 新动态信息对象
     * @param holder ViewHolder实例
     */
    fun replaceDynamicAt(position: Int, dynamicInfo: DynamicInfo, holder: ViewHolder)

    /** 是否正在刷新数据 */
    val isRefreshing: Boolean

    /** 是否正在加载更多数据 */
    val isLoadingMore: Boolean

    /** 是否已登录且未关注 */
    val isLoginAndNoAttentionShh: Boolean

    /** 动态数量 */
    fun getItemCount(): Int

    /** 是否为空列表状态 */
    val isEmpty: Boolean

    /** 当前页码 */
    val currentIndex: Int

    fun setCurrentIndex(index: Int)

    /** 列表位置 */
    val listPosition: Int

    /** 底部加载更多区域内容数量 */
    val footerCount: Int

    /**
     * Setter paired with isLoadingMore.
     */
    fun setLoadingEnabled(enabled: Boolean)

    /**
     * Nullable. Callers must handle a view that has no empty-state view.
     */
    val emptyView: CommentInputView?

    /** 是否处于编辑模式 */
    val isEditMode: Boolean

    /**
     * Nullable. Callers must check it before forwarding player results.
     */
    val playerListener: DynamicListAdapter.ResultListener?

    /** 重试点击事件监听器 */
    val retryClickListener: View.OnClickListener?

    val footerHolder: AudioPlayHistory2

    /**
     * Non-null, unlike emptyView and playerListener, so callers may use it without a check.
     */
    val dividerDecor: CardImageLoader

    /**
     * Non-null. Every implementation must supply one.
     */
    val dynamicCallback: AudioPlayer

    /**
     * 判断指定动态是否可见
     * @param dynamicInfo 动态主体信息
     * @return 是否可见
     */
    fun isDynamicVisible(dynamicInfo: DynamicInfo): Boolean

    /**
     * 判断动态是否可分享
     * @param dynamicInfo 动态主体信息
     * @return 是否可分享
     */
    fun canShareDynamic(dynamicInfo: DynamicInfo): Boolean

    /**
     * 显示动态菜单操作按钮
     * @param menuAnchor 菜单锚点视图
     * @param dynamicInfo 动态信息对象
     */
    fun showDynamicMenu(menuAnchor: View?, dynamicInfo: DynamicInfo?)

    /**
     * 绑定动态数据到ViewHolder
     * @param dynamicEntity 动态实体对象
     * @param holder ViewHolder实例
     * @param position 列表位置
     */
    fun bindDynamicEntity(dynamicEntity: DynamicEntity, holder: ViewHolder, position: Int)
}
