// Stand-in for Google Mobile Ads' full-screen ad callback; never called, since no ad is shown here.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) { }
    public void onAdShowedFullScreenContent() { }
    public void onAdDismissedFullScreenContent() { }
    public void onAdImpression() { }
}
