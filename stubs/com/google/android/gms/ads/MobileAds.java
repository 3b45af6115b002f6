// Stand-in for the Google Mobile Ads SDK's MobileAds: no registry we reach serves that SDK, and
// there is no ad server to register the app with.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * This stub ignores both arguments, while the SDK sets itself up here.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
