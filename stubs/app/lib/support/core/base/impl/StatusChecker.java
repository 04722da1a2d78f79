// Stand-in for lib.support.core.base.impl.StatusChecker (not served here): only the members this
// app calls. The status comes from a setting, system property "lib.support.status.active"
// (default false).
package lib.support.core.base.impl;

public class StatusChecker {
    public static boolean isActive() {
        return Boolean.parseBoolean(System.getProperty("lib.support.status.active", "false"));
    }
}
