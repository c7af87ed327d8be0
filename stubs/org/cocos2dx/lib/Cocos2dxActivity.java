// Stand-in (stubs/) for the Cocos2d-x engine's Cocos2dxActivity: an Activity that sets up the
// helper and the game view, and runs work on the engine's thread (here the main looper).
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private final Handler glThreadHandler = new Handler(Looper.getMainLooper());
    private Cocos2dxGLSurfaceView glSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
        glSurfaceView = new Cocos2dxGLSurfaceView();
    }

    /** Runs the work later on the engine's thread; here that is the main looper. */
    public void runOnGLThread(Runnable runnable) {
        glThreadHandler.post(runnable);
    }

    public Cocos2dxGLSurfaceView GetGLSurfaceView() {
        return glSurfaceView;
    }
}
