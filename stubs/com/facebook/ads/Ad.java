// Stand-in for Facebook Audience Network's Ad: the common type of the stand-in AdView and InterstitialAd.
package com.facebook.ads;

public interface Ad {
}
