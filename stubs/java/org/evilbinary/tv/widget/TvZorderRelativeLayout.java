// Stand-in for org.evilbinary.tv.widget.TvZorderRelativeLayout (TV focus library, not served by any
// registry here): a RelativeLayout that draws its focused child last, so a grown child is on top.
package org.evilbinary.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class TvZorderRelativeLayout extends RelativeLayout {

    public TvZorderRelativeLayout(Context context) {
        this(context, null);
    }

    public TvZorderRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int focused = indexOfChild(getFocusedChild());
        if (focused < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return focused;
        }
        return i < focused ? i : i + 1;
    }
}
