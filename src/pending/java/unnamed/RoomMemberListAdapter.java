/*
 * List adapter for room members that keeps its own member list and a set of speaker uids. The list
 * is expected to hold speakers before listeners: getView uses the speaker set to put a section
 * label on the first row and on the first listener after a speaker. It also picks a role icon from
 * the room plugin's mute and seat state.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hh.app.R;
import com.hh.core.entity.info.RoomMember;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RoomMemberListAdapter extends BaseListAdapter3 {

    private static final String TAG = "RoomMemberListAdapter";
    /**
     * Read only by getView; changing it through setSpeakerUids does not refresh the list by
     * itself.
     */
    private Set<Integer> speakerUids = new HashSet<>();
    private List<RoomMember> members = new ArrayList<>();

    public RoomMemberListAdapter(Context context) {
        super(context);
    }


    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int index) {
        // Uses the same lookup as getMember, so a position past the end gives null instead of
        // throwing.
        return getMember(index);
    }

    public RoomMember getMember(int position) {
        return position >= members.size() ? null : members.get(position);
    }


    /**
     * Notifies observers even when nothing was added.
     */
    public void appendMembers(List<RoomMember> roomMembers) {
        if (roomMembers != null) {
            members.addAll(roomMembers);
        }
        notifyDataSetChanged();
    }

    public void setMembers(List<RoomMember> roomMembers) {
        members.clear();
        if (roomMembers != null) {
            members.addAll(roomMembers);
        }
        notifyDataSetChanged();
    }


    /**
     * Copies the uids, so later changes to the caller's set don't affect the labels; there is no
     * notifyDataSetChanged here, so labels change on the next refresh.
     */
    public void setSpeakerUids(Set<Integer> uids) {
        speakerUids.clear();
        if (uids != null) {
            speakerUids.addAll(uids);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.member_item, parent, false);
            viewHolder = new MemberViewHolder();
            viewHolder.headerImage = convertView.findViewById(R.id.room_member_header_image);
            viewHolder.roleIcon = convertView.findViewById(R.id.member_role);
            viewHolder.typeText = convertView.findViewById(R.id.room_member_type_tv);
            viewHolder.nameText = convertView.findViewById(R.id.room_member_name_tv);
            viewHolder.vipView = convertView.findViewById(R.id.zy_home_vip_view);
            viewHolder.identityIcon = convertView.findViewById(R.id.room_member_identity);
            viewHolder.checkbox = convertView.findViewById(R.id.checkbox);
            viewHolder.vestIcon = convertView.findViewById(R.id.room_member_vest);
            viewHolder.levelText = convertView.findViewById(R.id.member_level);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MemberViewHolder) convertView.getTag();
        }
        RoomMember roomMember = this.members.get(position);
        // Example with members A, B as speakers and C, D as listeners: A is labelled speaker, B
        // gets no label, C is labelled listener because B before it is a speaker, and D gets no
        // label. If the first member is a listener, it gets the listener label instead.
        String type = null;
        if (position == 0) {
            if (speakerUids.contains(roomMember.getUid())) {
                type = "上麦者";
            } else {
                type = "听众";
            }
        } else {
            if (!speakerUids.contains(roomMember.getUid())) {
                RoomMember preMember = this.members.get(position - 1);
                if (speakerUids.contains(preMember.getUid())) {
                    type = "听众";
                }
            }
        }
        // A null type hides the label, which also clears a label left over on a recycled row.
        if (TextUtils.isEmpty(type)) {
            viewHolder.typeText.setVisibility(View.GONE);
        } else {
            viewHolder.typeText.setText(type);
            viewHolder.typeText.setVisibility(View.VISIBLE);
        }

        viewHolder.nameText.setText(roomMember.getNickName());
        // 头像图片
        ImageLoader3.loadSmallTransformed(roomMember.getHeadimgurl(),
                viewHolder.headerImage, R.drawable.head_default);

        // The muted check comes first, so a member matching both checks shows hh_icon_label_room.
        if (CoreProxy.getService(RoomPlugin.class).isMemberMuted(roomMember.getUid())) {
            viewHolder.roleIcon.setVisibility(View.VISIBLE);
            viewHolder.roleIcon.setImageResource(R.drawable.hh_icon_label_room);
        } else if (CoreProxy.getService(RoomPlugin.class).isSeatOccupied(roomMember.getUid())) {
            viewHolder.roleIcon.setVisibility(View.VISIBLE);
            viewHolder.roleIcon.setImageResource(R.drawable.hh_icon_label_administrator);
        } else {
            viewHolder.roleIcon.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * A non-static inner holder, filled once for each inflated row and kept in the row's tag.
     */
    class MemberViewHolder {
        public ImageView headerImage;
        ImageView vipView;
        public ImageView roleIcon;
        public ImageView identityIcon;
        public ImageView checkbox;
        public TextView typeText;
        public TextView nameText;
        public ImageView vestIcon;
        public TextView levelText;

    }

}
