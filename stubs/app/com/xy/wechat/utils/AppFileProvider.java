// Stand-in for the com.xy.wechat module (not served here): its file provider, a plain AndroidX
// FileProvider (the manifest declares it with its authorities and paths).
package com.xy.wechat.utils;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {
}
