/*
 * Grid adapters for room lists. RoomListAdapter shows one room per cell and uses the first cell as
 * a create-room entry. MultiRoomListAdapter packs rooms two per row as RoomPair items and reports
 * clicks through an ItemEventListener. Both inflate a layout only for new views, cache a
 * RoomItemHolder in the view tag, and fill it with bindRoomItem, which chooses the room or create
 * style from the view type.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hh.app.R;
import com.hh.core.entity.info.RoomInfo;

import java.util.ArrayList;
import java.util.List;

public class RoomListItems {

    private static final int VIEW_TYPE_ROOM = 0;
    private static final int VIEW_TYPE_CREATE = 1;

    /**
     * The master label is hidden first because holders are reused; without this, a recycled cell
     * could keep a master name when showMaster is false or when it becomes a create item. The
     * create style uses a fixed add icon and shows the member count under a created-count label
     * instead of an online count.
     */
    private static void bindRoomItem(RoomItemHolder holder, RoomInfo roomInfo,
                                     int viewType, boolean showMaster) {
        holder.masterText.setVisibility(View.GONE);
        if (viewType == VIEW_TYPE_ROOM) {

            ImageLoader3.loadSmall(roomInfo.getCoverImgUrl(), holder.icon, R.drawable.pic_head);
            holder.titleText.setText(roomInfo.getTitle());
            holder.onlineText.setText(String.format("在线：%s", roomInfo.getCurrMemberNum()));
            if (showMaster) {
                holder.masterText.setVisibility(View.VISIBLE);
                holder.masterText.setText(String.format("房主：%s", roomInfo.getMasterNickName()));
            }
        } else {
            holder.icon.setImageResource(R.drawable.icon_addroom);
            holder.titleText.setText(roomInfo.getTitle());
            holder.onlineText.setText(String.format("已创建：%s", roomInfo.getCurrMemberNum()));
        }
    }

    /**
     * Finds the four child views once per cell, so rebinding does not repeat findViewById.
     */
    static class RoomItemHolder {
        final View itemView;
        final ImageView icon;
        final TextView titleText;
        final TextView masterText;
        final TextView onlineText;

        public RoomItemHolder(View itemView) {
            this.itemView = itemView;
            this.icon = itemView.findViewById(R.id.icon);
            this.titleText = itemView.findViewById(R.id.room_title_text);
            this.masterText = itemView.findViewById(R.id.room_master_text);
            this.onlineText = itemView.findViewById(R.id.online_count_text);
        }
    }

    public static class RoomListAdapter extends BaseListAdapter3<RoomInfo> {

        private final boolean showMasterName;


        public RoomListAdapter(Context context, boolean showMaster) {
            super(context);
            this.showMasterName = showMaster;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is always the create entry, and every later position is a room.
            return position == 0 ? VIEW_TYPE_CREATE : VIEW_TYPE_ROOM;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RoomItemHolder itemHolder;
            // A new view gets a holder stored in its tag; a recycled view reuses that holder.
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.hh_grid_item_home_room_list_layout,
                        parent, false);

                itemHolder = new RoomItemHolder(convertView);
                convertView.setTag(itemHolder);

            } else {
                itemHolder = (RoomItemHolder) convertView.getTag();
            }

            bindRoomItem(itemHolder, getItem(position),
                    getItemViewType(position), this.showMasterName);
            return convertView;

        }
    }

    public static class MultiRoomListAdapter extends BaseListAdapter3<RoomPair> {
        /**
         * When true, the left cell of the first row is drawn in the create style.
         */
        private final boolean firstItemAsCreate;
        private final boolean showMasterName;
        private final ItemEventListener<RoomInfo> itemClickListener;

        public MultiRoomListAdapter(Context context, boolean showMaster,
                                    ItemEventListener<RoomInfo> itemClickListener) {
            this(context, showMaster, false, itemClickListener);
        }

        public MultiRoomListAdapter(Context context, boolean showMaster, boolean firstItemAsCreate,
                                    ItemEventListener<RoomInfo> itemClickListener) {
            super(context);
            this.showMasterName = showMaster;
            this.firstItemAsCreate = firstItemAsCreate;
            this.itemClickListener = itemClickListener;

        }

        /**
         * Null or empty input clears the adapter. Otherwise rooms are paired in order: 5 rooms
         * give a capacity of (5+1)/2 = 3 and the pairs (0,1), (2,3), (4,null), so only the last
         * pair can have a null right side.
         */
        public void setRooms(List<RoomInfo> roomInfos) {
            if (roomInfos == null || roomInfos.isEmpty()) {
                setItems(null);
                return;
            }

            List<RoomPair> roomGroups = new ArrayList<>((roomInfos.size() + 1) / 2);
            for (int i = 0; i < roomInfos.size(); i += 2) {
                RoomInfo left = roomInfos.get(i);
                // i < size - 1 checks that a partner exists; for the last index of an odd-length
                // list it is false.
                RoomInfo right = i < roomInfos.size() - 1 ? roomInfos.get(i + 1) : null;

                roomGroups.add(new RoomPair(left, right));
            }

            setItems(roomGroups);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RoomItemHolder[] itemHolders;
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.hh_grid_item_home_room_list_multi,
                        parent, false);
                // One row holds two cells, and their holders are stored as an array in the row's
                // tag; click listeners are attached only here, once per inflated row.
                itemHolders = new RoomItemHolder[]{
                        new RoomItemHolder(convertView.findViewById(R.id.first_layout)),
                        new RoomItemHolder(convertView.findViewById(R.id.second_layout))
                };
                convertView.setTag(itemHolders);

                itemHolders[0].itemView.setOnClickListener(clickListener);
                itemHolders[1].itemView.setOnClickListener(clickListener);
            } else {
                itemHolders = (RoomItemHolder[]) convertView.getTag();

            }

            RoomPair roomPair = getItem(position);
            // Each cell carries its row position and RoomInfo in tags, rewritten on every bind so
            // that a recycled cell reports its current data when clicked.
            itemHolders[0].itemView.setTag(R.id.tag_adapter_position, position);
            itemHolders[0].itemView.setTag(R.id.tag_adapter_value, roomPair.left);
            itemHolders[1].itemView.setTag(R.id.tag_adapter_position, position);
            itemHolders[1].itemView.setTag(R.id.tag_adapter_value, roomPair.right);

            int viewType = getItemViewType(position);
            // A missing room hides its cell; visibility is set both ways because the cell may come
            // from a row where it was hidden.
            if (roomPair.left == null) {
                itemHolders[0].itemView.setVisibility(View.GONE);
            } else {
                itemHolders[0].itemView.setVisibility(View.VISIBLE);
                if (firstItemAsCreate && position == 0) {
                    bindRoomItem(itemHolders[0], roomPair.left,
                            VIEW_TYPE_CREATE, this.showMasterName);
                } else {
                    bindRoomItem(itemHolders[0], roomPair.left,
                            viewType, this.showMasterName);
                }
            }

            if (roomPair.right == null) {
                itemHolders[1].itemView.setVisibility(View.GONE);
            } else {
                itemHolders[1].itemView.setVisibility(View.VISIBLE);
                // The right cell never gets the create style.
                bindRoomItem(itemHolders[1], roomPair.right,
                        viewType, this.showMasterName);
            }
            return convertView;
        }

        /**
         * Shared by both cells of every row. It reads the tags back with -1 and null as defaults,
         * so the listener gets the row position rather than a room index, and it does nothing when
         * no listener was given.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    int pos = AppUtils.getTagOrDefault(v, R.id.tag_adapter_position, -1);
                    RoomInfo value = AppUtils.getTagOrDefault(v, R.id.tag_adapter_value, null);
                    itemClickListener.onItemEvent(v, pos, value);
                }
            }
        };

    }

    /**
     * One grid row; right is null when the room count is odd.
     */
    public static class RoomPair {
        public final RoomInfo left;
        public final RoomInfo right;

        public RoomPair(RoomInfo left, RoomInfo right) {
            this.left = left;
            this.right = right;
        }
    }
}
