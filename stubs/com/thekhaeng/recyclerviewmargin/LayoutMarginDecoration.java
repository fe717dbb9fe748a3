/*
 * Stand-in for com.thekhaeng:recyclerview-margin, which no reachable registry serves: spaces the
 * items of a list along its orientation.
 */
package com.thekhaeng.recyclerviewmargin;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LayoutMarginDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int itemSpace;

    public LayoutMarginDecoration(int itemSpace) {
        this(1, itemSpace);
    }

    public LayoutMarginDecoration(int spanCount, int itemSpace) {
        this.spanCount = spanCount;
        this.itemSpace = itemSpace;
    }

    public void setPadding(RecyclerView recyclerView, int left, int top, int right, int bottom) {
        recyclerView.setPadding(left, top, right, bottom);
    }

    /** Every item after the first row gets itemSpace before it, along the list's orientation. */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) < spanCount) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            outRect.left = itemSpace;
        } else {
            outRect.top = itemSpace;
        }
    }
}
