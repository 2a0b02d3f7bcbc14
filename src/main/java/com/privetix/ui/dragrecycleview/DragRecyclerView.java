package com.privetix.ui.dragrecycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import unnamed.DragController;
import unnamed.EditableAdapter;
import unnamed.EditableRecyclerAdapter;
import unnamed.MutableListAdapter;
import unnamed.OnItemRemovedListener;
import unnamed.SelectionModeListener;

/**
 * RecyclerView whose items can be reordered by dragging while its adapter is in edit mode. The
 * drag is started by the adapter's touch listener through {@link DragController#startDrag}; the
 * moves are applied to the adapter's list. Items can be added and inserted through the view.
 */
public class DragRecyclerView extends RecyclerView implements DragController {

    private final ItemTouchHelper touchHelper;
    private int dragState = ItemTouchHelper.ACTION_STATE_IDLE;
    private SelectionModeListener dragListener;
    private OnItemRemovedListener removedListener;
    private boolean longPressModeClosed = false;
    private boolean longPressModeSet = false;

    public DragRecyclerView(Context context) {
        this(context, null);
    }

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchHelper = new ItemTouchHelper(new DragTouchCallback());
        touchHelper.attachToRecyclerView(this);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof EditableRecyclerAdapter) {
            EditableRecyclerAdapter editable = (EditableRecyclerAdapter) adapter;
            editable.setDragCallback(this);
            if (longPressModeSet) {
                editable.setSelectionEnabled(!longPressModeClosed);
            }
        }
        if (adapter instanceof MutableListAdapter && removedListener != null) {
            ((MutableListAdapter) adapter).setRemovalListener(removedListener);
        }
    }

    @Override
    public void startDrag(ViewHolder holder) {
        touchHelper.startDrag(holder);
    }

    @Override
    public int getDragState() {
        return dragState;
    }

    /** Puts the adapter in edit mode: items can then be dragged. */
    public void enterEditMode() {
        Adapter adapter = getAdapter();
        if (adapter instanceof EditableRecyclerAdapter) {
            ((EditableRecyclerAdapter) adapter).setEditMode(true);
        }
    }

    public void exitEditMode() {
        Adapter adapter = getAdapter();
        if (adapter instanceof EditableRecyclerAdapter) {
            ((EditableRecyclerAdapter) adapter).setEditMode(false);
        }
    }

    /** Told when a drag starts and when it ends. */
    public void setOnItemDragListener(SelectionModeListener listener) {
        this.dragListener = listener;
    }

    /** Told (before the removal) when the adapter removes an item. */
    @SuppressWarnings("unchecked")
    public void setOnItemRemovedListener(OnItemRemovedListener listener) {
        this.removedListener = listener;
        Adapter adapter = getAdapter();
        if (adapter instanceof MutableListAdapter) {
            ((MutableListAdapter) adapter).setRemovalListener(listener);
        }
    }

    /** With true, a long press no longer puts the list into edit mode. */
    public void setLongPressModeIsClose(boolean closed) {
        this.longPressModeClosed = closed;
        this.longPressModeSet = true;
        Adapter adapter = getAdapter();
        if (adapter instanceof EditableRecyclerAdapter) {
            ((EditableRecyclerAdapter) adapter).setSelectionEnabled(!closed);
        }
    }

    /** Appends an item to the adapter's list. */
    @SuppressWarnings("unchecked")
    public void addItem(Object data) {
        Adapter adapter = getAdapter();
        if (adapter instanceof EditableAdapter) {
            ((EditableAdapter) adapter).insertItem(adapter.getItemCount(), data);
        }
    }

    /** Inserts an item at the given position of the adapter's list. */
    @SuppressWarnings("unchecked")
    public void insertItem(int position, Object data) {
        Adapter adapter = getAdapter();
        if (adapter instanceof EditableAdapter) {
            ((EditableAdapter) adapter).insertItem(Math.min(position, adapter.getItemCount()), data);
        }
    }

    /** Takes in an item that left another list: it is appended to this one. */
    public void receiveItem(Object data) {
        addItem(data);
    }

    private class DragTouchCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
            int dragFlags;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
            Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof EditableAdapter) {
                ((EditableAdapter) adapter).moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }
            return false;
        }

        @Override
        public void onSwiped(ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public void onSelectedChanged(@Nullable ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                dragState = actionState;
                if (dragListener != null) {
                    dragListener.onDragStart();
                }
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (dragState == ItemTouchHelper.ACTION_STATE_DRAG) {
                dragState = ItemTouchHelper.ACTION_STATE_IDLE;
                if (dragListener != null) {
                    dragListener.onDragEnd();
                }
            }
        }
    }
}
