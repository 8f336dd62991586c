package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * An image button that draws the eye by playing an animation after a delay.
 */
public class NotifyImageView extends ImageView implements Runnable {
    private Animation animation;

    public NotifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playAnimation(Animation animation, int delay) {
        this.animation = animation;
        postDelayed(this, delay);
    }

    @Override
    public void run() {
        startAnimation(animation);
    }
}
