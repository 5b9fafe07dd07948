// Stand-in for the cocos2d-x engine's activity (the engine and its GL view are not in this
// repository). Only the members that the project's code calls.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;

    // Stands for the container of the game's GL view.
    protected FrameLayout mFrameLayout = null;

    public static Context getContext() {
        return sContext;
    }

    // The engine shows or hides the navigation bar over its GL view; there is none here.
    public void setEnableVirtualButton(boolean value) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public void RealInit() {
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    // There is no GL thread here: the runnable runs on the main looper.
    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
