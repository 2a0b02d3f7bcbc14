/*
 * Lays out a RecyclerView's items as a centered stack of cards, with position 0 on top and each
 * deeper card drawn smaller, the first few also shifted vertically. Each layout pass scraps every
 * view and adds back at most eleven cards, from the deepest up. The top card alone gets a touch
 * hook that hands its ViewHolder to the ItemTouchHelper passed in. That hook is a SwipeListener
 * when the card is a SwipeTouchLayout, otherwise touchListener on ACTION_DOWN.
 */
package com.me.yuqirong.cardswipelayout;

import android.support.annotation.NonNull;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import unnamed.DensityUtils;
import android.support.v7.widget.helper.ItemTouchHelper;

public class CardLayoutManager extends RecyclerView.LayoutManager {

    private RecyclerView recyclerView;
    private int widthUsed = 0;
    private int heightUsed = 0;
    private ItemTouchHelper swipeCallback;

    public CardLayoutManager(@NonNull RecyclerView recyclerView, @NonNull ItemTouchHelper swipeCallback) {
        // Null arguments fail here with a NullPointerException instead of later, during layout or
        // a touch.
        this.recyclerView = requireNonNull(recyclerView);
        this.swipeCallback = requireNonNull(swipeCallback);
    }

    private <T> T requireNonNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrapping all attached views first lets each pass rebuild the whole stack from the
        // current item count.
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        int needRenderCount;
        // With 5 items needRenderCount is 4 and the loop draws positions 4 down to 0, all five
        // cards; with 20 items it caps at 10 and draws positions 10 down to 0, eleven cards.
        if (itemCount > 3) {
            if (10 >= itemCount) {
                needRenderCount = itemCount - 1;
            } else {
                needRenderCount = 10;
            }
            // cards are added back to front; only the top card (position 0) takes touches
            for (int i = needRenderCount; i >= 0; i--) {

                View view = recycler.getViewForPosition(i);
                addView(view);
                measureChildWithMargins(view, widthUsed, heightUsed);

                // Half the spare space on each side centers the card: a 1080-wide layout and a
                // 900-wide card give left 90 and right 990.
                int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
                int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);

                layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 2, widthSpace / 2 + getDecoratedMeasuredWidth(view), heightSpace / 2 + getDecoratedMeasuredHeight(view));

                // Cards past the third get scale 1 - 0.1 * (i - 1) and no translation, so position
                // 4 is 0.7 and position 10 is 0.1.
                if (i > 3 && i <= needRenderCount) {
                    view.setScaleX(1 - 0.1f * (i - 1));
                    view.setScaleY(1 - 0.1f * (i - 1));
                } else if (i == 3) {
                    // Position 3 keeps position 2's 0.8 scale and downward term (700 * 2 / 14 =
                    // 100 for a measured height of 700) but subtracts two DensityUtils.dp(...,
                    // 2.0F) steps instead of one.
                    view.setScaleX(1 - 0.1f * 2);
                    view.setScaleY(1 - 0.1f * 2);
                    view.setTranslationY(view.getMeasuredHeight() * 2 / 14 - (i - 1) * DensityUtils.dp(recyclerView.getContext(), 2.0F));
                } else if (i > 0) {
                    // Positions 1 and 2 scale to 0.9 and 0.8; with a measured height of 700,
                    // position 1 moves down 50 and position 2 moves down 100 minus one dp step.
                    view.setScaleX(1 - 0.1f * (i));
                    view.setScaleY(1 - 0.1f * (i));
                    view.setTranslationY(view.getMeasuredHeight() * (i) / 14 - (i - 1) * DensityUtils.dp(recyclerView.getContext(), 2.0F));
                } else {
                    if (view instanceof SwipeTouchLayout) {
                        ((SwipeTouchLayout) view).setSwipeTouchListener(new SwipeListener());
                    } else {
                        view.setOnTouchListener(touchListener);
                    }
                }
            }
        } else {
            // With 3 or fewer items every one is drawn; with 0 items the loop never runs and
            // nothing is added.
            needRenderCount = itemCount;

            for (int i = needRenderCount - 1; i >= 0; i--) {

                View view = recycler.getViewForPosition(i);
                addView(view);
                measureChildWithMargins(view, widthUsed, heightUsed);

                int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
                int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);

                layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 2, widthSpace / 2 + getDecoratedMeasuredWidth(view), heightSpace / 2 + getDecoratedMeasuredHeight(view));

                if (i > 0) {
                    view.setScaleX(1 - 0.1f * i);
                    view.setScaleY(1 - 0.1f * i);
                    view.setTranslationY(view.getMeasuredHeight() * i / 14 - (i - 1) * DensityUtils.dp(recyclerView.getContext(), 2.0F));
                } else {
                    if (view instanceof SwipeTouchLayout) {
                        ((SwipeTouchLayout) view).setSwipeTouchListener(new SwipeListener());
                    } else {
                        view.setOnTouchListener(touchListener);
                    }
                }
            }
        }
    }

    /**
     * Any ACTION_DOWN on the top card starts a swipe of it. Returning false leaves the event
     * unconsumed, so the view still receives it.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(v);
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN:
                    swipeCallback.startSwipe(viewHolder);
                    break;
            }
            return false;
        }
    };

    /**
     * Read only by measureChildWithMargins in onLayoutChildren, so a new value shows after the
     * next layout pass, and nothing here requests one.
     */
    public void setWidthUsed(int widthUsed) {
        this.widthUsed = widthUsed;
    }

    public void setHeightUsed(int heightUsed) {
        this.heightUsed = heightUsed;
    }

    /**
     * Only a completed swipe starts a swipe on swipeCallback; swipe start and move are ignored.
     */
    class SwipeListener implements SwipeTouchLayout.SwipeTouchListener {
        /**
         * Being an inner class, each instance uses the enclosing manager's recyclerView and
         * swipeCallback.
         */
        private SwipeListener() {
        }

        @Override
        public void onSwipeStart(View view, MotionEvent event) {

        }

        @Override
        public void onTouchMove(MotionEvent event) {

        }

        @Override
        public void onSwiped(View v, MotionEvent event) {
            // Same hand-off as touchListener, but run when the SwipeTouchLayout reports a finished
            // swipe rather than on the first touch.
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(v);
            swipeCallback.startSwipe(viewHolder);
        }
    }
}
