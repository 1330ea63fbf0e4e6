// Stand-in of the ad SDK (an ad network with no ad to serve): every load fails, nothing is shown.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    static String appId, appKey;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }
}
