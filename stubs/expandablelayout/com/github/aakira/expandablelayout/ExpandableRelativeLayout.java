package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Stand-in for the expandable-layout library's ExpandableRelativeLayout, which no package registry
 * here serves: a plain RelativeLayout with the three members the app calls. expand() shows the
 * whole content; collapse() shrinks it to the close position, in pixels (0 hides it). No animation.
 */
public class ExpandableRelativeLayout extends RelativeLayout {

    private int closePosition = 0;

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClosePosition(int closePosition) {
        this.closePosition = closePosition;
    }

    public void expand() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void collapse() {
        setHeight(closePosition);
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }
}
