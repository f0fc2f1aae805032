// Stand-in for Google Mobile Ads' error value.
package com.google.android.gms.ads;

public class AdError {
}
