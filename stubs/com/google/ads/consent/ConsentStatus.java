// Stand-in for the Consent SDK's ConsentStatus: no registry we reach serves that SDK.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
