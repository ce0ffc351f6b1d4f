// Stand-in for org.evilbinary.tv.widget.RoundedFrameLayout (TV focus library, not served by any
// registry here): a FrameLayout clipped to a rounded rectangle (8 dp corners).
package org.evilbinary.tv.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

public class RoundedFrameLayout extends FrameLayout {

    public RoundedFrameLayout(Context context) {
        this(context, null);
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float radius = radius(context);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    static float radius(Context context) {
        return 8 * context.getResources().getDisplayMetrics().density;
    }
}
