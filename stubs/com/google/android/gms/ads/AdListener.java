// Stand-in for Google Mobile Ads' AdListener, which is not served here. Callbacks do nothing
// unless overridden.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
