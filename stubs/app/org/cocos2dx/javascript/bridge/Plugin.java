// Stand-in for the Cocos game's JS bridge (not served here): only the members this app calls; it
// keeps the calls it receives, readable by tests.
package org.cocos2dx.javascript.bridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Plugin {
    /** Each JS call received, as {function, argument}. */
    public static final List<String[]> jsCalls = new CopyOnWriteArrayList<>();
    /** The last switch values passed to the game; null until one is passed. */
    public static Boolean backgroundMusic;
    public static Boolean soundEffect;
    public static Boolean bulletScreen;

    public static void callJsFunction(String function, String argument) {
        jsCalls.add(new String[]{function, argument});
    }

    public static void setBackgroundMusic(boolean on) {
        backgroundMusic = on;
    }

    public static void setSoundEffect(boolean on) {
        soundEffect = on;
    }

    public static void setBulletScreen(boolean on) {
        bulletScreen = on;
    }
}
