/* Stand-in for the ad service's AdListener (no registry serves it): the events that the app overrides. */
package com.google.android.gms.ads;

/**
 * Has only the close and click callbacks, unlike the real AdListener, which also reports load
 * events.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
