// Stand-in (stubs/) for the Cocos2d-x engine's Cocos2dxHelper: gives the engine's writable path,
// the app's files dir, from the context Cocos2dxActivity hands in.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {
    private static volatile Context context;

    static void init(Context activityContext) {
        context = activityContext.getApplicationContext();
    }

    public static String getCocos2dxWritablePath() {
        Context current = context;
        if (current == null) {
            throw new IllegalStateException("Cocos2dxActivity has not been created yet");
        }
        return current.getFilesDir().getAbsolutePath();
    }
}
