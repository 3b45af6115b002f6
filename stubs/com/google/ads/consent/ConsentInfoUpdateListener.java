// Stand-in for the Consent SDK's ConsentInfoUpdateListener: no registry we reach serves that SDK.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
