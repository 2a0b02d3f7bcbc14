/*
 * Adds an edit mode to the mutable list adapter: a long press on a row enters it, binding then
 * goes through bindEditItem instead of bindNormalItem, and dragging a row while in it asks the
 * DragController to start a drag. selectionEnabled gates entering edit mode, drag start and moves;
 * setEditMode and restore report mode changes to the SelectionModeListener. Every bind also
 * installs the touch, long-click and, when set, click listeners on the row.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

/**
 *
 * 可编辑(删除，拖动)Adapter
 *
 * 添加事件要通过{@link #setSelectionListener(SelectionModeListener)}来监听
 */
public abstract class EditableRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends MutableListAdapter<T, VH> {
    /**
     * 添加拖动item 监听
     * @param dragCallback 拖动回调
     */
    public void setDragCallback(DragController dragCallback) {
        this.dragCallback = dragCallback;
    }

    /**
     * 设置事件监听
     * @param listener
     */
    public void setSelectionListener(SelectionModeListener listener){
        selectionListener = listener;
    }

    /**
     * 设置item点击监听
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        clickListener = listener;
    }
    /**
     * 是否处于编辑模式
     */
    private boolean editMode = false;
    /**
     * 拖动控制器
     */
    private DragController dragCallback;
    /**
     * 是否使用编辑模式
     */
    private boolean selectionEnabled = true;

    /**
     *  事件监听器
     */
    private SelectionModeListener selectionListener;

    private OnItemClickListener clickListener;

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The mode-specific bind runs first and bindItem after it, for every row in either mode.
        if (editMode) {
            bindEditItem(holder,position);
        }else{
            bindNormalItem(holder,position);
        }
        bindItem(holder,position);

        // 设置拖动事件
        holder.itemView.setOnTouchListener(new DragTouchListener(holder,dragCallback));
        // 设置进入选择模式
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only a long press outside edit mode, with selection enabled, is consumed;
                // otherwise false is returned so the press is not handled here.
                if (!editMode && selectionEnabled){
                    setEditMode(true);
                    return true;
                }
                return false;
            }
        });
        if (clickListener != null) {
            // The clicked item is captured at bind time; a position outside visibleItems gives the
            // listener a null item.
            if (position >= 0 && position < visibleItems.size()) {
                holder.itemView.setOnClickListener(new ItemClickDispatcher(holder, visibleItems.get(position), clickListener));
            } else {
                holder.itemView.setOnClickListener(new ItemClickDispatcher(holder, null, clickListener));
            }
        }
    }

    public abstract void bindItem(VH holder, int position);

    /**
     * 编辑模式下item的初始化绑定
     * @param holder
     * @param position
     */
    public abstract void bindEditItem(VH holder, int position);

    /**
     * 正常模式下item的初始化绑定
     * @param holder
     * @param position
     */
    public abstract void bindNormalItem(VH holder, int position);
    /**
     * 设置编辑模式
     * @param isEdit
     */
    public synchronized void setEditMode(boolean isEdit){
        // Setting the current mode again does nothing; a real change rebinds every row so the edit
        // or normal bind applies, then notifies the listener.
        if (this.editMode != isEdit) {
            this.editMode = isEdit;
            notifyDataSetChanged();
            if (selectionListener != null){
                if (this.editMode){
                    selectionListener.onEnterSelectionMode();
                }else{
                    selectionListener.onExitSelectionMode();
                }
            }
        }
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // Moves are dropped while selection is disabled.
        if (selectionEnabled) {
            super.moveItem(fromPosition, toPosition);
        }
    }

    @Override
    public void restore() {
        // Unlike setEditMode, this leaves edit mode and reports onExitSelectionMode even when edit
        // mode was already off, after putting visibleItems back to the allItems snapshot.
        editMode = false;
        visibleItems.clear();
        visibleItems.addAll(allItems);
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onExitSelectionMode();
        }
    }

    /**
     * 设置是否使用编辑模式
     * @param enable
     */
    public void setSelectionEnabled(boolean enable){
        this.selectionEnabled = enable;
    }

    /**
     * 是否使用编辑模式
     * @return
     */
    public boolean isSelectionEnabled(){
        return this.selectionEnabled;
    }

    /**
     * 是否处于编辑模式
     * @return
     */
    public boolean isEditMode(){
        return this.editMode;
    }


    /**
     * Click handler bound to one row; it passes the holder and the item captured when the row was
     * bound.
     */
    class ItemClickDispatcher implements View.OnClickListener {
        private RecyclerView.ViewHolder holder;
        private OnItemClickListener clickListener;
        private T item;
        public ItemClickDispatcher(RecyclerView.ViewHolder holder, T item, OnItemClickListener clickListener1) {
            this.holder = holder;
            this.clickListener = clickListener1;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            clickListener.onItemClick(holder, item);
        }
    }

    /**
     * 拖动event
     */
    class DragTouchListener implements View.OnTouchListener {
        private RecyclerView.ViewHolder holder;
        private DragController dragCallback;

        private float downX;
        private float downY;

        public DragTouchListener(RecyclerView.ViewHolder holder, DragController dragCallback){
            this.holder = holder;
            this.dragCallback = dragCallback;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The down point is the origin for the drag threshold on later move events.
            if (event.getAction() == MotionEvent.ACTION_DOWN){
                downX = event.getX();
                downY = event.getY();
            }else if (event.getAction() == MotionEvent.ACTION_MOVE){
                if (editMode && selectionEnabled){
                    // A drag starts only in edit mode with selection enabled, with a controller
                    // set, and when the controller reports no drag already in progress.
                    if (dragCallback != null && dragCallback.getDragState() != ItemTouchHelper.ACTION_STATE_DRAG){
                        float deltaX = event.getX() - downX;
                        float deltaY = event.getY() - downY;
                        // The threshold is 5 raw pixels, not scaled by density. The deltas are
                        // compared by magnitude, so movement in any direction starts a drag.
                        float slop = 5;
                        if (Math.abs(deltaX) > slop || Math.abs(deltaY) > slop){
                            dragCallback.startDrag(holder);
                        }
                    }
                }

            }
            // Never consumes the event, so the row's click and long-click listeners still receive
            // it.
            return false;
        }
    };

}
