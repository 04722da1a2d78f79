package com.meltezo.adsdkgroup.listener;

/**
 * Result of one ad load: the loaded ad, or the reason it failed.
 */
public interface AdLoadCallback<T> {
    void onAdLoad(T data);

    void onAdFail(String msg);
}
