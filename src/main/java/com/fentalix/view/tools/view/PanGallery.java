/*
 * The constructor registers the gallery as its own item-selected listener. The overridden
 * setOnItemSelectedListener only stores the caller's listener, so Gallery always reports to this
 * class. Each selection is then passed to the stored listener and then to the change listener.
 */
package com.fentalix.view.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * A Gallery that tells a change listener, besides its item-selected listener, each time the
 * selected item changes.
 */
public class PanGallery extends Gallery implements AdapterView.OnItemSelectedListener {
    private OnItemSelectedListener selectedListener;
    private OnItemSelectedListener changeListener;

    public PanGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This calls super because the override would store this as selectedListener, and
        // onItemSelected would then call itself without end.
        super.setOnItemSelectedListener(this);
    }

    public void setChangeListener(OnItemSelectedListener listener) {
        changeListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The selected listener is told before the change listener.
        if (selectedListener != null) {
            selectedListener.onItemSelected(parent, view, position, id);
        }
        if (changeListener != null) {
            changeListener.onItemSelected(parent, view, position, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Only the selected listener hears of an empty selection; the change listener is not told.
        if (selectedListener != null) {
            selectedListener.onNothingSelected(parent);
        }
    }
}
