/*
 * Stand-in for the Facebook Audience Network SDK's AdError, which no registry here serves; the
 * stand-in InterstitialAd never fails, so none is made.
 */
package com.facebook.ads;

/**
 * Carries no error code or message, unlike the SDK's AdError, which has both.
 */
public class AdError {
}
