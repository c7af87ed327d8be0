// Stand-in (stubs/) for the ironSource SDK's ImpressionData: the data of one ad impression
// (none occur here, as no ad is ever shown).
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {
}
