package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;

import java.util.List;

/**
 * 用户列表视图接口，定义用户列表界面的操作方法
 */
public interface UserListView extends BaseView {

    /**
     * 显示用户列表
     * @param users 用户信息列表
     */
    void showUsers(List<BaseUserInfo> users);

    /**
     * 显示空状态
     */
    void showEmpty();

    /**
     * 隐藏加载状态
     */
    void hideLoading();

    /**
     * 设置分页
     * @param page 页码
     */
    void setPage(int page);

    /**
     * 页面变化回调
     * @param page 页码
     */
    void onPageChanged(int page);
}
