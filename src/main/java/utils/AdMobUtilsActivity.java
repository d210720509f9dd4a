/*
 * Base activity that owns one interstitial ad and can add an adaptive banner. onCreate creates the
 * interstitial; loadInterstitialAd(listener) stores the listener and, when no ad is loading or
 * loaded, requests one and attaches an AdListener that forwards the close event.
 * showInterstitialAd either shows a loaded ad or calls the listener at once, so a subclass gets
 * the same callback in both cases, provided it registered a listener first. onDestroy also clears
 * the application cache.
 */
package utils;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import i2tech.christmasgreetingcards.R;

public class AdMobUtilsActivity extends AppCompatActivity {
    public InterstitialAd mInterstitialAd = null;
    AdView adView = null;
    /**
     * Set only by loadInterstitialAd(listener); until then it is null, and showInterstitialAd or a
     * closing ad would call through it.
     */
    InterstitialAdClosedListener adClosedListener;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        Utility.clearApplicationCache(AdMobUtilsActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAd();
    }

    private void initAd() {
        // The null check keeps an existing interstitial instead of making a second one.
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.Interstitial_ad_unit_id));
        }
    }

    public void loadInterstitialAd(InterstitialAdClosedListener listener) {
        // Stored before the loading check, so a later registration replaces the listener even when
        // no new request is made.
        this.adClosedListener = listener;
        // A second request is skipped while one is loading or ready, so the AdListener is attached
        // only when a load actually starts.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Reads the field at close time, so the most recently registered listener is
                    // the one called.
                    adClosedListener.isAdClosed(true);
                }
            });
        }
    }

    /**
     * Requests a new ad without changing the listener; an AdListener attached by an earlier call
     * stays on the same interstitial.
     */
    public void loadInterstitialAd() {
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    public void showInterstitialAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            // No ready ad: the listener runs straight away so the pending action still happens.
            adClosedListener.isAdClosed(true);
        }
    }

    public void loadBannerAd(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public AdView loadBanner(final FrameLayout frameLayout) {
        // Posted so the banner is built on the frame's message queue, after the current work on it
        // finishes.
        frameLayout.post(() -> {
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            frameLayout.removeAllViews();
            frameLayout.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();

            AdSize adSize = getAdSize();
            // Set the adaptive ad size on the ad view.
            adView.setAdSize(adSize);

            // Start loading the ad in the background.
            adView.loadAd(adRequest);
        });


        return adView;
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent width, e.g. 1080 px at density 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size for the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public interface InterstitialAdClosedListener {
        void isAdClosed(boolean isAdClosed);
    }
}
