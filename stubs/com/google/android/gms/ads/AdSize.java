// Stand-in for Google Mobile Ads' ad size: the standard 320x50 dp banner.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    private final int height;
    public AdSize(int width, int height) { this.height = height; }
    public int getHeight() { return height; }
}
