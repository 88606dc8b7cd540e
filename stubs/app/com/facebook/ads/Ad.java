/*
 * Stand-in for the Audience Network ad SDK, an ad service that is not rebuilt here: what the SDK
 * hands its listeners as the ad that an event is about.
 */
package com.facebook.ads;

public interface Ad {
}
