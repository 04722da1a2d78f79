// Stand-in for the Oppo (heytap) ad SDK (not served here): only the members this app calls.
package com.heytap.msp.mobad.api.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String msg);
}
