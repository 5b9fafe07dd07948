// Stand-in for the Facebook SDK's callback manager: hands an activity result to the callback that
// was registered for its request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    interface ResultCallback {
        void onActivityResult(int resultCode, Intent data);
    }

    /**
     * Facebook's public CallbackManager interface has no registerCallback; this stub adds it, and
     * registering the same request code again replaces the earlier callback.
     */
    void registerCallback(int requestCode, ResultCallback callback);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                private final Map<Integer, ResultCallback> mCallbacks = new HashMap<>();

                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    ResultCallback callback = mCallbacks.get(requestCode);
                    if (callback == null) {
                        return false;
                    }
                    callback.onActivityResult(resultCode, data);
                    return true;
                }

                @Override
                public void registerCallback(int requestCode, ResultCallback callback) {
                    mCallbacks.put(requestCode, callback);
                }
            };
        }
    }
}
