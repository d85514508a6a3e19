package com.sylanor.serialportapi.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The device grid inside one room column of SceneseRoomPageAdapter: a list nested in a horizontal
 * list that itself sits in a ViewPager2, so it keeps the drags along its own direction.
 */
public class ChildPresenter extends RecyclerViewAtViewPager2 {
    public ChildPresenter(Context context) {
        super(context);
    }

    public ChildPresenter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
