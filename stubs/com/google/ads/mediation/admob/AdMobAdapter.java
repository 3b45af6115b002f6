// Stand-in for AdMob's mediation adapter: no registry we reach serves it. Only its class is used,
// as the key of a request's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
