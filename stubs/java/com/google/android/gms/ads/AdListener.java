// Stand-in for the AdMob SDK, an ad service that is not rebuilt here: no ad ever loads, so these
// callbacks are never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
