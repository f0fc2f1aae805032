/*
 * Plain Android View that satisfies ITunerView with empty bodies: every setter ignores its
 * argument, so tuner code can call it without effect, and it draws only what a base View draws.
 */
package org.jalbenia.baglamatuner.Tuner;

import android.content.Context;
import android.view.View;

public class NewTunerView  extends View implements ITunerView{
    public NewTunerView(Context context) {
        super(context);
    }

    @Override
    public void setMaxCent(double maxCent) {

    }

    @Override
    public void setMajorTickStep(double majorTickStep) {

    }

    @Override
    public void setMinorTicks(int minorTicks) {

    }

    @Override
    public void setCent(double cent) {

    }

    @Override
    public void setFreq(double freq) {

    }

    @Override
    public void setNote(String note) {

    }

    @Override
    public void setLabelTextSize(int labelTextSize) {

    }

}
