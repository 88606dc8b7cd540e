/*
 * Stand-in for the Audience Network ad SDK, an ad service that is not rebuilt here.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
