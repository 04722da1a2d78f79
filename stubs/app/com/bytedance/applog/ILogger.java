// Stand-in for ByteDance AppLog (not served here): only the members this app calls.
package com.bytedance.applog;

public interface ILogger {
    void log(String tag, Throwable throwable);
}
