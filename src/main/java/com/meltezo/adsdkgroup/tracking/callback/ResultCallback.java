/*
 * A two-outcome callback: onSuccess carries the typed result, and onFailed carries a message.
 */
package com.meltezo.adsdkgroup.tracking.callback;

public interface ResultCallback<T> {
    void onSuccess(T t);

    void onFailed(String message);
}
