package unnamed;

import android.content.Context;

import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;

/**
 * Im模块路由接口
 * 处理跳转、模块interface等
 */
public interface ImModuleRouter {

    <T> boolean execute(Context context, ActionInfo<T> action, boolean toPlatform);

}
