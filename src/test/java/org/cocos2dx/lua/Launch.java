package org.cocos2dx.lua;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: the README's start command (mvn -q test -Dtest=Launch) starts the app as the
 * launcher does and prints the start's log lines and
 * what it hands to the game.
 */
public class Launch extends AppTest {
    @Test
    public void start() throws Exception {
        launch();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("hgk")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        for (String call : NativeCalls.calls) {
            System.out.println("to the game: " + call);
        }
    }
}
