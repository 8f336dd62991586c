package com.fentalix.view.tools;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Slides a side panel in over the main view from the right and out again, taking duration ms.
 */
public class SlidingPanel {
    public int duration;
    private View panelView;
    private PanelListener listener;
    private boolean opened;

    /** @param mainView the view the panel slides over */
    public void setViews(View mainView, View panelView) {
        this.panelView = panelView;
        panelView.setVisibility(View.GONE);
    }

    public void setListener(PanelListener listener) {
        this.listener = listener;
    }

    public void toggle() {
        opened = !opened;
        TranslateAnimation slide = opened
                ? new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0, 0, 0, 0, 0)
                : new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1, 0, 0, 0, 0);
        slide.setDuration(duration);
        panelView.setVisibility(opened ? View.VISIBLE : View.GONE);
        panelView.startAnimation(slide);
        if (listener != null) {
            if (opened) {
                listener.onPanelOpened(this);
            } else {
                listener.onPanelClosed(this);
            }
        }
    }
}
