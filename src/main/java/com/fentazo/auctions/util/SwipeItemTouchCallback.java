/*
 * Draws a colored background and an optional icon behind a RecyclerView row while it is swiped,
 * leaving the swipe handling itself to subclasses. The constructor passes zero drag directions, so
 * only swipes are tracked and onMove refuses every move. setColor and setIcon set the state that
 * onChildDraw reads on every frame.
 */
package com.fentazo.auctions.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

public abstract class SwipeItemTouchCallback extends ItemTouchHelper.SimpleCallback {

    private Drawable mIcon;
    /**
     * Reused on every frame; only its color and bounds change. The color stays transparent until
     * setColor is called.
     */
    private final ColorDrawable mBackgroundDrawable = new ColorDrawable();

    @ColorInt
    private int mColor = Color.TRANSPARENT;

    public SwipeItemTouchCallback(int swipeDirs) {
        super(0, swipeDirs);
    }

    public void setColor(@ColorInt int color) {
        mColor = color;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView
            .ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // For a row spanning 0 to 1080, dX 300 fills 0 to 300 and dX -300 fills 780 to 1080. A dX
        // of 0 counts as LEFT and gives a zero-width rectangle.
        int swipedDir = dX > 0 ? ItemTouchHelper.RIGHT : ItemTouchHelper.LEFT;

        mBackgroundDrawable.setColor(mColor);
        mBackgroundDrawable.setBounds(
                (swipedDir == ItemTouchHelper.RIGHT ? viewHolder.itemView.getLeft() :
                        viewHolder.itemView.getRight() + (int) dX),
                viewHolder.itemView.getTop(),
                (swipedDir == ItemTouchHelper.RIGHT ? viewHolder.itemView.getLeft() + (int) dX
                        : viewHolder.itemView.getRight()),
                viewHolder.itemView.getBottom());

        mBackgroundDrawable.draw(c);

        drawIcon(c, viewHolder.itemView, swipedDir);

        // Called after the drawing so ItemTouchHelper still applies its default translation of the
        // row by dX.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    private void drawIcon(Canvas canvas, View itemView, int dragDir){
        if(mIcon == null || itemView == null){
            return;
        }

        int iconHeight = mIcon.getIntrinsicHeight();
        int iconWidth = mIcon.getIntrinsicWidth();
        int viewHeight = itemView.getBottom() - itemView.getTop();
        // The side margin equals the vertical gap, so the icon sits as far from the edge as from
        // the top: a 200-pixel row with a 48-pixel icon gives a margin of 76.
        int margin = (viewHeight - iconHeight) / 2; // icon margin
        int top = itemView.getTop() + (viewHeight -  iconHeight) / 2;
        int bottom = top + iconHeight;
        int left, right;

        switch (dragDir) {
            case ItemTouchHelper.RIGHT:
                left = itemView.getLeft() + margin;
                right = itemView.getLeft() + margin + iconWidth;
                break;
            case ItemTouchHelper.LEFT:
                left = itemView.getRight() - margin - iconWidth;
                right = itemView.getRight() - margin;
                break;
            // onChildDraw only passes RIGHT or LEFT; any other value places the icon as for RIGHT.
            default:
                left = itemView.getLeft() + margin;
                right = itemView.getLeft() + margin + iconWidth;
        }

        mIcon.setBounds(left, top, right, bottom);
        mIcon.draw(canvas);
    }

}
