/*
 * Shows a row of text labels, one per entry of MetronomeService.TICKS in the same order, so a
 * label's index is its tick index. The selected label gets the accent colour and the others the
 * border colour. A tap selects a label and reports its index, while setTick from code only
 * recolours.
 */
package org.jalbenia.baglamatuner.Metronom.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jalbenia.baglamatuner.Metronom.Service.MetronomeService;
import org.jalbenia.baglamatuner.R;

/** The service's tick sounds by name; the chosen one is marked, a tap chooses another. */
public class TicksView extends LinearLayout {
    public interface OnTickChangedListener {
        void onTickChanged(int tick);

        void onAboutViewColorChanged(int color);
    }

    private OnTickChangedListener listener;

    public TicksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < MetronomeService.TICKS.length; i++) {
            // The index is copied to a final local so each click handler keeps its own value.
            final int tick = i;
            TextView name = new TextView(context);
            name.setText(MetronomeService.TICKS[i].getName(context));
            name.setPadding(16, 16, 16, 16);
            name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTick(tick);
                    if (listener != null) listener.onTickChanged(tick);
                }
            });
            addView(name);
        }
        // Index 0 is marked until setTick is called with another index.
        setTick(0);
    }

    public void setListener(OnTickChangedListener listener) {
        this.listener = listener;
    }

    public void setTick(int tick) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(i == tick ? R.color.colorAccent : R.color.colorBorder));
        }
    }
}
