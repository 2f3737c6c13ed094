/*
 * Stand-in for the carousel layout manager library, which no package registry serves. It lays
 * the items out in one row, centres the current item, lets a PostLayoutListener transform each
 * child by its distance from the centre, and tells the selection listeners the new centre
 * position when a scroll comes to rest.
 */
package com.azoft.carousellayoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private final List<OnCenterItemSelectionListener> selectionListeners = new ArrayList<>();
    private PostLayoutListener postLayoutListener;
    private int itemSize;
    private int scrollOffset;
    private int centerItem;

    /**
     * circleLayout is ignored here: the stub always lays out a finite row clamped at both ends,
     * whereas the library, given true, wraps the items round into an endless loop.
     */
    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        this.orientation = orientation;
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
        requestLayout();
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        selectionListeners.add(listener);
    }

    public int getCenterItemPosition() {
        return itemSize == 0 ? 0 : Math.round(scrollOffset / (float) itemSize);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (state.getItemCount() == 0) {
            return;
        }
        if (itemSize == 0) {
            View first = recycler.getViewForPosition(0);
            measureChildWithMargins(first, 0, 0);
            itemSize = orientation == HORIZONTAL ? getDecoratedMeasuredWidth(first) : getDecoratedMeasuredHeight(first);
            recycler.recycleView(first);
        }
        scrollOffset = Math.max(0, Math.min(scrollOffset, (state.getItemCount() - 1) * itemSize));
        fill(recycler, state.getItemCount());
    }

    private void fill(RecyclerView.Recycler recycler, int count) {
        detachAndScrapAttachedViews(recycler);
        int length = orientation == HORIZONTAL ? getWidth() : getHeight();
        int center = length / 2;
        for (int position = 0; position < count; position++) {
            int start = center - itemSize / 2 + position * itemSize - scrollOffset;
            if (start + itemSize < 0 || start > length) {
                continue;
            }
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            if (orientation == HORIZONTAL) {
                int top = (getHeight() - getDecoratedMeasuredHeight(child)) / 2;
                layoutDecoratedWithMargins(child, start, top, start + itemSize, top + getDecoratedMeasuredHeight(child));
            } else {
                int left = (getWidth() - getDecoratedMeasuredWidth(child)) / 2;
                layoutDecoratedWithMargins(child, left, start, left + getDecoratedMeasuredWidth(child), start + itemSize);
            }
            if (postLayoutListener != null) {
                postLayoutListener.transformChild(child, (start + itemSize / 2f - center) / itemSize);
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (itemSize == 0 || state.getItemCount() == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(scrollOffset + delta, (state.getItemCount() - 1) * itemSize));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        fill(recycler, state.getItemCount());
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        scrollOffset = position * itemSize;
        requestLayout();
        notifyCenter();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        recyclerView.smoothScrollBy(orientation == HORIZONTAL ? position * itemSize - scrollOffset : 0,
                orientation == VERTICAL ? position * itemSize - scrollOffset : 0);
    }

    /** The offset, in pixels, that brings the item nearest the centre to the centre. */
    int getOffsetToCenter() {
        return getCenterItemPosition() * itemSize - scrollOffset;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            notifyCenter();
        }
    }

    private void notifyCenter() {
        int position = getCenterItemPosition();
        if (position != centerItem) {
            centerItem = position;
            for (OnCenterItemSelectionListener listener : selectionListeners) {
                listener.onCenterItemChanged(position);
            }
        }
    }

    public interface OnCenterItemSelectionListener {
        void onCenterItemChanged(int adapterPosition);
    }

    /** Changes a child after layout; offset is its distance from the centre, in items. */
    public interface PostLayoutListener {
        void transformChild(View child, float offset);
    }
}
