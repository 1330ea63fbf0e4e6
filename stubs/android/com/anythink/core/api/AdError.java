// Stand-in of the ad SDK (an ad network with no ad to serve): every load fails, nothing is shown.
package com.anythink.core.api;

public class AdError {

    private final String desc;

    public AdError(String placementId) {
        desc = (ATSDK.appId == null ? "SDK not initialised" : "No fill") + " for placement " + placementId;
    }

    @Override
    public String toString() {
        return desc;
    }
}
