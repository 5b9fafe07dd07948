// Stand-in for the cocos2d-x engine's helper: only the writable path that the project's code reads.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static String getCocos2dxWritablePath() {
        return Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath();
    }
}
