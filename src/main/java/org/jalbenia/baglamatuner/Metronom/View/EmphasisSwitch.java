/*
 * A plain view that stands for one beat. A tap flips its checked state and reports it. Its
 * background shows, in order of priority, the playing highlight, then checked, then unchecked.
 */
package org.jalbenia.baglamatuner.Metronom.View;

import android.content.Context;
import android.view.View;

import org.jalbenia.baglamatuner.R;

/**
 * One beat of the bar: a tap toggles its accent (checked); the beat being played is shown accented.
 */
public class EmphasisSwitch extends View implements View.OnClickListener {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(EmphasisSwitch emphasisSwitch, boolean isChecked);
    }

    private boolean isChecked;
    private boolean isAccented;
    private OnCheckedChangeListener listener;

    public EmphasisSwitch(Context context) {
        super(context);
        setOnClickListener(this);
        update();
    }

    @Override
    public void onClick(View v) {
        // Only taps reach the listener. A setChecked call from code updates the colour without
        // notifying anyone.
        setChecked(!isChecked);
        if (listener != null) listener.onCheckedChanged(this, isChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        update();
    }

    public void setAccented(boolean accented) {
        isAccented = accented;
        update();
    }

    private void update() {
        // The accent takes priority over checked, so the beat being played looks the same whether
        // or not it is checked.
        setBackgroundColor(getResources().getColor(isAccented ? R.color.colordarkred
                : isChecked ? R.color.colorAccent : R.color.colorBorder));
    }
}
