package com.fentalix.view.tools;

/**
 * Told when a {@link SlidingPanel} has opened or closed.
 */
public interface PanelListener {
    void onPanelOpened(SlidingPanel panel);

    void onPanelClosed(SlidingPanel panel);
}
