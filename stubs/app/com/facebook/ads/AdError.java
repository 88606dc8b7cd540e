/*
 * Stand-in for the Audience Network ad SDK, an ad service that is not rebuilt here: the error type
 * of the listeners' onError, which the stand-in never reports.
 */
package com.facebook.ads;

public interface AdError {

    String getErrorMessage();
}
