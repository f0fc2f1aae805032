// Stand-in for vkay94's DoubleTapPlayerView (not served here): an exoplayer-ui PlayerView that, once double taps are
// activated, reports each double tap with its position to the listener. The delay is kept by the real view for
// taps following a double tap; this stand-in leaves it out.
package com.github.vkay94.dtpv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.exoplayer2.ui.PlayerView;

public class DoubleTapPlayerView extends PlayerView {
    private final GestureDetector detector;
    private boolean active;
    private PlayerDoubleTapListener listener;

    public DoubleTapPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (active && listener != null) listener.onDoubleTapStarted(e.getX(), e.getY());
                return true;
            }
        });
    }

    public DoubleTapPlayerView activateDoubleTap(boolean active) {
        this.active = active;
        return this;
    }

    public DoubleTapPlayerView setDoubleTapDelay(long delayMs) {
        return this;
    }

    public DoubleTapPlayerView setDoubleTapListener(PlayerDoubleTapListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
