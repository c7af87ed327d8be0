// Stand-in (stubs/) for the Facebook SDK's CallbackManager: the app hands it activity results,
// and it passes the Facebook ones (login, share) to the callbacks registered for them.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    /** Returns true when the request code belongs to a registered login or share callback. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
