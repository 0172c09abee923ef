/*
 * Scroll listener for a RecyclerView that checks after every scroll callback whether the vertical
 * scroll position has reached the end of the content. When it has, it calls the onSlideToBottom
 * hook, which subclasses override to react.
 */
package com.galvilio.norleRix.utils.recycle;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;

public class OnRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    public int scrollState = 0;

    public enum LAYOUT_MANAGER_TYPE {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        // The bottom counts as reached when the visible extent plus the current offset covers the
        // whole range. For example, extent 800 plus offset 1200 is at least range 2000, so the
        // result is true.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    // Hook for subclasses, called when the list has been scrolled to its bottom.
    public void onSlideToBottom() {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LogUtils.d("------->isSlideToBottom:" + isSlideToBottom(recyclerView));
        // This runs on every onScrolled call while the list sits at the bottom, so the hook can
        // fire several times in a row. dy is not checked, so scroll direction plays no part.
        if (isSlideToBottom(recyclerView)) {
            onSlideToBottom();
        }
    }
}
