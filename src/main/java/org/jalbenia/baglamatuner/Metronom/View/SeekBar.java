/*
 * Wraps the platform SeekBar by registering itself as its own change listener. It forwards every
 * progress value, whether from a drag or from setProgress, to one OnProgressChangeListener.
 */
package org.jalbenia.baglamatuner.Metronom.View;

import android.content.Context;
import android.util.AttributeSet;

/** The tempo bar: reports every change of its value, by the user or by setProgress. */
public class SeekBar extends android.widget.SeekBar implements android.widget.SeekBar.OnSeekBarChangeListener {
    public interface OnProgressChangeListener {
        void onProgressChange(int progress);
    }

    private OnProgressChangeListener listener;

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view takes the platform listener slot itself, so setting another
        // OnSeekBarChangeListener on it would replace this forwarding.
        setOnSeekBarChangeListener(this);
    }

    public void setMaxProgress(int max) {
        setMax(max);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) listener.onProgressChange(progress);
    }

    @Override
    public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
    }
}
