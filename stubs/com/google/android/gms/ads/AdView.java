/* Stand-in for the ad service's banner (no registry serves it): an empty view; no network. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /**
     * Loads nothing in this stub, unlike the real AdView, which requests an ad over the network.
     */
    public void loadAd(AdRequest request) {
    }
}
