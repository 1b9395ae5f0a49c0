// Stand-in for Google Mobile Ads' banner size; no ad is shown.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
