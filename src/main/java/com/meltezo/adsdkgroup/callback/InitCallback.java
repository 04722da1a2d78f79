package com.meltezo.adsdkgroup.callback;

/**
 * Outcome of an ad network's init.
 */
public interface InitCallback {
    void onSuccess(boolean success);

    void onFailed(String msg);
}
