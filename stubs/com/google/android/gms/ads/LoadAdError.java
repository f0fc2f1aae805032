// Stand-in for Google Mobile Ads' load error: every load fails with it, since no ad is served here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
