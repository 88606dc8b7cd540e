/*
 * Stand-in for the Audience Network ad SDK, an ad service that is not rebuilt here: loadAd reports
 * the ad loaded on the main thread, and show() reports it displayed and then dismissed, as if the
 * user closed it at once, so that both paths of the code around it run.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        mainThread.post(() -> {
            loaded = true;
            listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * This is always false here, unlike the SDK, where a loaded ad can expire.
     */
    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        loaded = false;
        mainThread.post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }

    public void destroy() {
        loaded = false;
        mainThread.removeCallbacksAndMessages(null);
    }
}
