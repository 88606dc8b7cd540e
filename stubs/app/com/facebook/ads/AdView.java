/*
 * Stand-in for the Audience Network ad SDK, an ad service that is not rebuilt here: the banner
 * is a plain grey box of the banner's height, and loadAd reports it loaded on the main thread.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(adSize.heightDp * context.getResources().getDisplayMetrics().density)));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * This always loads, unlike the SDK, which may call onError.
     */
    public void loadAd() {
        mainThread.post(() -> listener.onAdLoaded(this));
    }

    public void destroy() {
        mainThread.removeCallbacksAndMessages(null);
    }
}
