// Stand-in (stubs/) for the ironSource SDK's ImpressionDataListener: hears ad impressions.
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}
