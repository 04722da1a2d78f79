// Stand-in for the splash preload SDK (not served here): only the members this app calls.
package sdk.splash.preload.core;

/** Nothing is kept ahead here: a preload only marks the splash as preloaded. */
public class SplashLoadManager {
    private static boolean preloaded;

    public static boolean shouldPreload() { return !preloaded; }

    public static void preLoad() { preloaded = true; }
}
