/*
 * Gives each grid card the grid_spacing dimension, rounded to whole pixels, on all four sides.
 */
package norvovex.freesongs.presentation.list;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import norvovex.freesongs.R;

/**
 * The same spacing on every side of each grid card.
 */
public class GridItemDecorator extends RecyclerView.ItemDecoration {

    private final int mSpacing;

    public GridItemDecorator(Context context) {
        mSpacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring cards add their insets: with 8 px spacing the gap between two cards is 16
        // px, while the outer edge gets 8 px.
        outRect.set(mSpacing, mSpacing, mSpacing, mSpacing);
    }
}
