/*
 * Wraps the app's ad calls around one static interstitial that is created and loaded in one call
 * and shown later only if loaded, and a banner that is attached to its layout before its ad is
 * requested.
 */
package com.zalvabex.Admob;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobAds {

    public static InterstitialAd interstitialAd;

    public static void AdmobInterstitialRequest(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void ShowInterstitialAds() {
        // AdmobInterstitialRequest must have run first, since interstitialAd starts out null.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public static void AdmobBanner(AdView adView, FrameLayout layout) {
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
