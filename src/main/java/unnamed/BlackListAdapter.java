/*
 * Binds each blocked user's row: the identification avatar gets the whole user info plus a
 * portrait URL, and the name view gets the nickname. The row layout is handed to the base adapter
 * in the constructor.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.ui.viewgroup.identification.IdentificationAvatar;
import com.privetix.usercenter.R;

import java.util.List;

public class BlackListAdapter extends BaseRecyclerAdapter<BaseUserInfo> {

    public BlackListAdapter(Context context, List<BaseUserInfo> adapterData) {
        super(context, R.layout.renvilin_item_black_list, adapterData);
    }

    @Override
    protected void convert(ViewHolder holder, BaseUserInfo userInfo, int position) {
        // A null entry binds nothing, so a recycled row keeps whatever the previous user put in
        // it.
        if (null != userInfo) {
            IdentificationAvatar avatar = (IdentificationAvatar) holder.getView(R.id.identity_avatar);
            TextView nickname = (TextView) holder.getView(R.id.tv_user_name);
            avatar.setUserInfo(userInfo);
            avatar.setAvatarImage(userInfo.getPortraitUrl(3));
            nickname.setText(userInfo.nickname);
        }
    }
}
