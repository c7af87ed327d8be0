// Stand-in (stubs/) for the Cocos2d-x engine's Cocos2dxGLSurfaceView: no GL drawing, it only
// keeps the text the game puts into its input box.
package org.cocos2dx.lib;

public class Cocos2dxGLSurfaceView {
    private volatile String inputString;

    public void SetInputString(String text) {
        inputString = text;
    }

    /** The text last given to SetInputString (null if none yet). */
    public String getInputString() {
        return inputString;
    }
}
