// Stand-in for the Consent SDK's ConsentInformation: no registry we reach serves that SDK, and
// there is no consent server. The status is the choice that a consent form stored on this device,
// and the device's region stands in for its location.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ConsentInformation {

    private static final Set<String> EEA = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GR", "HR", "HU", "IE",
            "IS", "IT", "LI", "LT", "LU", "LV", "MT", "NL", "NO", "PL", "PT", "RO", "SE", "SI", "SK"));

    private final Context context;
    private final SharedPreferences store;

    private ConsentInformation(Context context) {
        this.context = context;
        store = context.getSharedPreferences("com.google.ads.consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        // This stub builds a new object on each call, unlike the SDK, which keeps one shared
        // instance.
        return new ConsentInformation(context);
    }

    /**
     * Answers after the call has returned, on the main thread, with the stored status.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(
                ConsentStatus.valueOf(store.getString("status", ConsentStatus.UNKNOWN.name()))));
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        return country.isEmpty() || EEA.contains(country);
    }

    void setConsentStatus(ConsentStatus consentStatus) {
        store.edit().putString("status", consentStatus.name()).commit();
    }
}
