package com.fentalix.view.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view laid over a screen.
 */
public class OverlayView extends View {

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
