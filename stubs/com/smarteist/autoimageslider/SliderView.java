// Stand-in for smarteist's autoimageslider SliderView (not served here): a ViewPager showing the adapter's pages;
// with auto cycle on, run() starts moving to the next page (wrapping) every setScrollTimeInSec seconds.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

public class SliderView extends FrameLayout {
    private final ViewPager pager;
    private boolean autoCycle;
    private int scrollTimeInSec = 2;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!autoCycle || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) return;
            pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
            postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Only 0 (to the right, the one direction this stand-in cycles) is used. */
    public void setAutoCycleDirection(int direction) { }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) { pager.setAdapter(adapter); }

    public void setScrollTimeInSec(int seconds) { scrollTimeInSec = seconds; }

    public void setAutoCycle(boolean autoCycle) { this.autoCycle = autoCycle; }

    public void run() {
        removeCallbacks(next);
        postDelayed(next, scrollTimeInSec * 1000L);
    }
}
