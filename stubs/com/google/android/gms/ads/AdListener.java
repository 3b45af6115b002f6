// Stand-in for the Google Mobile Ads SDK's AdListener: no registry we reach serves that SDK.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
