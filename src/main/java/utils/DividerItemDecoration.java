/*
 * Reads the theme's list-divider drawable once and uses it for two jobs. getItemOffsets reserves a
 * gap the size of the divider's intrinsic height on the right and bottom of each item. onDraw then
 * paints the divider into those gaps for every attached child: a horizontal strip under the child
 * and a vertical strip beside it.
 */
package utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider below and to the right of every item, so it suits both lists
 * and grids.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    public DividerItemDecoration(Context context) {
        // The attribute array has a single entry, so the drawable is read from index zero; the
        // TypedArray is recycled once the drawable is held.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // bottom line
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            // Measuring from the outer margin edges places the strip in the gap the offsets leave
            // beyond the child's margins.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);

            // right line
            left = child.getRight() + params.rightMargin;
            // The vertical strip reuses the intrinsic height as its width, so both strips are
            // equally thick and fill the equal right and bottom offsets.
            right = left + divider.getIntrinsicHeight();
            top = child.getTop() - params.topMargin;
            bottom = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, divider.getIntrinsicHeight(), divider.getIntrinsicHeight());
    }
}
