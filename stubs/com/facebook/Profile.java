// Stand-in (stubs/) for the Facebook SDK's Profile: a profile is fetched from Facebook's Graph
// service, which does not exist here, so the fetch only logs that nothing was fetched.
package com.facebook;

import android.util.Log;

public class Profile {
    public static void fetchProfileForCurrentAccessToken() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        String userId = accessToken == null ? null : accessToken.getUserId();
        Log.i("Profile", "fetchProfileForCurrentAccessToken userId=" + userId
                + ": no Graph service here, profile not fetched");
    }
}
