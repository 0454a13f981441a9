package com.talvebex.yyb.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space in px on the left and right of every cell of a grid.
 */
public class SpaceItemDecorationHorizontal extends RecyclerView.ItemDecoration {

    private int mSpace;

    public SpaceItemDecorationHorizontal(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring cells each add their own space, so the gap between two cells is twice the
        // space while the outer edges get it once.
        outRect.left = mSpace;
        outRect.right = mSpace;
    }
}
