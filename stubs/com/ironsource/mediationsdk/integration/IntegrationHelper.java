// Stand-in (stubs/) for the ironSource SDK's IntegrationHelper: there are no ad-network adapters
// to check, so it only logs that.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "validateIntegration: ironSource stand-in, no ad-network adapters to check");
    }
}
