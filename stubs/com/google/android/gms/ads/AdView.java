// Stand-in for Google Mobile Ads' banner view (the ad service is not served here): it serves no ads and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) { super(context); }
    public AdView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setAdSize(AdSize adSize) { }
    public void setAdUnitId(String adUnitId) { }
    public void loadAd(AdRequest request) { }
}
