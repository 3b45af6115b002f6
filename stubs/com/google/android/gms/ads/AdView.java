// Stand-in for the Google Mobile Ads SDK's AdView: no registry we reach serves that SDK, and an
// ad server is not rebuilt. A loaded ad is a plain banner that says which kind of ad was asked for.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;

public class AdView extends TextView {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Shows the banner at once and tells the listener, set by then, once the main thread gets to it.
     */
    public void loadAd(AdRequest request) {
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        boolean nonPersonalized = extras != null && "1".equals(extras.getString("npa"));
        setText(nonPersonalized ? "Ad: non-personalized" : "Ad: personalized");
        setBackgroundColor(nonPersonalized ? Color.rgb(0x3a, 0x4a, 0x8c) : Color.rgb(0x1f, 0x6e, 0x3b));
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        getLayoutParams().height = AdSize.SMART_BANNER.getHeightInPixels(getContext());
        requestLayout();
        // Here the listener only ever hears onAdLoaded. The SDK can also report a failed load.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }
}
