/*
 * Recycler adapter for a list of users that binds each row's avatar, nickname and last order time.
 */
package unnamed;

import android.content.Context;

import com.privetix.imlibrary.R;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;

import java.util.List;

/**
 * 用户信息列表。
 */

public class UserInfoListAdapter extends BaseRecyclerAdapter<BaseUserInfo> {
    public UserInfoListAdapter(Context context, List<BaseUserInfo> datas) {
        super(context, R.layout.im_item_container, datas);
    }

    @Override
    protected void convert(ViewHolder holder, BaseUserInfo bui, int position) {
        SkeletonDI.getInstance().getImageLoader().displayImage(bui.getPortraitUrl(3),
                holder.getView(R.id.iv_avatar), DisplayOptions2.whiteBorderDefaultOptions());
        holder.setText(R.id.tv_name, bui.nickname);
        // lastOrderTime is shown through DateUtils2.formatSmartDate.
        holder.setText(R.id.tv_time, DateUtils2.formatSmartDate(bui.lastOrderTime));
    }
}
