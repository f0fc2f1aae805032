// Stand-in for SegmentedButton's SegmentedButtonGroup (not served here): a horizontal row whose child views are
// the segments; tapping one selects it and tells the listener. setPosition selects without telling it.
package com.addisonelliott.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SegmentedButtonGroup extends LinearLayout {
    private int position;
    private OnPositionChangedListener onPositionChangedListener;

    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int segment = i;
            getChildAt(i).setOnClickListener(v -> {
                setPosition(segment, true);
                if (onPositionChangedListener != null) onPositionChangedListener.onPositionChanged(segment);
            });
        }
    }

    public void setPosition(int position, boolean animate) {
        this.position = position;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == position);
    }

    public int getPosition() { return position; }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) { onPositionChangedListener = listener; }
}
