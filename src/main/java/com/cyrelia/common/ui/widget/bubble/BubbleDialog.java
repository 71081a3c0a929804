/*
 * Callers set the content, candidate positions and clicked point; show then measures the content,
 * picks a vertical offset and places the window from the top-left corner, so params.x and params.y
 * are offsets from that corner.
 */
package com.cyrelia.common.ui.widget.bubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A bubble shown at a point of the screen: below it for Position.BOTTOM, above it for TOP, the
 * first of the given positions that fits.
 */
public class BubbleDialog extends Dialog {
    public enum Position {
        TOP,
        BOTTOM
    }

    private View contentView;
    /**
     * By default only the spot below the point is tried.
     */
    private Position[] positions = {Position.BOTTOM};
    private int clickedX;
    private int clickedY;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BubbleDialog setBubbleContentView(View view) {
        contentView = view;
        setContentView(view);
        return this;
    }

    public BubbleDialog setPosition(Position... positions) {
        this.positions = positions;
        return this;
    }

    public BubbleDialog setTransParentBackground() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0);
        return this;
    }

    public void setClickedPosition(int x, int y) {
        clickedX = x;
        clickedY = y;
    }

    @Override
    public void show() {
        // setBubbleContentView must run first; measuring with UNSPECIFIED gives the content's
        // natural height.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = contentView.getMeasuredHeight();
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // Fallback when no listed position fits: above the point, which may be negative, e.g.
        // clickedY 100 and height 300 give -200.
        int y = clickedY - height;
        // With screen height 1000 and content height 300, a tap at 800 fails BOTTOM since 1100 >
        // 1000 but passes TOP since 500 >= 0, so y stays 500.
        for (Position position : positions) {
            if (position == Position.BOTTOM && clickedY + height <= screenHeight) {
                y = clickedY;
                break;
            }
            if (position == Position.TOP && clickedY - height >= 0) {
                break;
            }
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = clickedX;
        params.y = y;
        getWindow().setAttributes(params);
        super.show();
    }
}
