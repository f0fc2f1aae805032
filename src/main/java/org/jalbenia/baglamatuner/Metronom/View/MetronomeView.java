/*
 * A view whose background flashes on each tick and returns to the border colour after half the
 * current interval.
 */
package org.jalbenia.baglamatuner.Metronom.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.jalbenia.baglamatuner.R;

/** Flashes on each beat (dark red when accented) for half the beat interval. */
public class MetronomeView extends View {
    private long interval = 500;
    private final Runnable reset = new Runnable() {
        @Override
        public void run() {
            setBackgroundColor(getResources().getColor(R.color.colorBorder));
        }
    };

    public MetronomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset.run();
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void onTick(boolean isEmphasised) {
        setBackgroundColor(getResources().getColor(isEmphasised ? R.color.colordarkred : R.color.colorAccent));
        // Removing the pending reset first means each new tick restarts the half-interval timer.
        // At 500 ms per beat the flash lasts 250 ms.
        removeCallbacks(reset);
        postDelayed(reset, interval / 2);
    }
}
