// Stand-in for the GDT (Tencent) ad SDK (not served here): only the members this app calls.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
    }
}
