// Stands in for com.aliosman.gaugelibrary.GaugeView (not served): the app's own needle-on-a-dial
// TunerView showing the value given to setTargetValue.
package com.aliosman.gaugelibrary;

import android.content.Context;
import android.util.AttributeSet;

import org.jalbenia.baglamatuner.Tuner.TunerView;

public class GaugeView extends TunerView {
    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetValue(float value) {
        setCent(value);
    }
}
