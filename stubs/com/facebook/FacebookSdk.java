// Stand-in (stubs/) for the Facebook SDK's FacebookSdk: keeps the application context that the
// login and share stand-ins use.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static volatile Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** The context kept by sdkInitialize. */
    public static Context getApplicationContext() {
        Context context = applicationContext;
        if (context == null) {
            throw new FacebookException("The Facebook SDK has not been initialized");
        }
        return context;
    }
}
