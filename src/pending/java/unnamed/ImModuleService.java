/*
 * Entry point of the IM module, also serving as a LoadingStateView. It builds the module's
 * fragment from ImFragmentArgs and opens its screens. It also hands out its helpers (media api,
 * call session manager, notifier and action router) and answers queries on friend presence, known
 * friend and group ids, special statuses by key and the unread message count.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.privetix.skeleton.modules.im.entity.OtherSpecialStatus;

import java.util.HashMap;
import java.util.List;

public interface ImModuleService extends LoadingStateView {
    Fragment createFragment(ImFragmentArgs extra);//根据Fragment参数进行创建

    void openSearch(Context context);//打开搜索页面

    void openChatList(Context context);//打开会话列表

    void openContactList(Context context);//打开联系人列表

    void openMainPage(Context context);//打开IM主页

    int getDisplayMode();//获取主页的显示模式

    void setTabIndex(int index);//设置主页Tab角标

    @Deprecated
    void reloadData();

    void clearCache();//清除缓存

    ChatApi getMediaManager();//获取媒体底层api

    ImSessionManager getCallManager();//获取会话管理类

    ImPageProvider getNotifier();//获取通知栏管理器

    ImModuleRouter getActionExecutor();//获取操作执行器

    boolean isFriendOnline(String bid);//根据BID查询好友是否在线

    List<String> getGroupIds();

    List<String> getFriendIds();

    HashMap<String, OtherSpecialStatus> getSpecialStatuses();

    int getUnreadCount();//未读消息数

}
