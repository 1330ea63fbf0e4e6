// Stand-in of the ad SDK (an ad network with no ad to serve): every load fails, nothing is shown.
package com.anythink.banner.api;

import com.anythink.core.api.AdError;

public interface ATBannerListener {

    void onBannerLoaded();

    void onBannerFailed(AdError adError);
}
