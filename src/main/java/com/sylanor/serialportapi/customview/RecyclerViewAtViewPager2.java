package com.sylanor.serialportapi.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView for pages of a ViewPager2 (or rows of another list): while a drag goes along this
 * list's own direction and the list can still scroll that way, the parents are asked not to take
 * the touch; otherwise the drag is left to them, so the pager still turns at the list's ends.
 */
public class RecyclerViewAtViewPager2 extends RecyclerView {
    private float startX, startY;

    public RecyclerViewAtViewPager2(Context context) {
        super(context);
    }

    public RecyclerViewAtViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startX = ev.getX();
                    startY = ev.getY();
                    parent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - startX;
                    float dy = ev.getY() - startY;
                    LayoutManager manager = getLayoutManager();
                    boolean keep = false;
                    if (manager != null) {
                        // A finger moving right (dx > 0) shows earlier items, i.e. scrolls towards -1.
                        if (Math.abs(dx) > Math.abs(dy)) {
                            keep = manager.canScrollHorizontally() && canScrollHorizontally(dx > 0 ? -1 : 1);
                        } else {
                            keep = manager.canScrollVertically() && canScrollVertically(dy > 0 ? -1 : 1);
                        }
                    }
                    parent.requestDisallowInterceptTouchEvent(keep);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    parent.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
