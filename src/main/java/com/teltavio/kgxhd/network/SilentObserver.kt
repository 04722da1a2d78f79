/*
 * Subscribes without reacting: every callback is empty, so values, errors and completion are
 * discarded and the disposable is not kept.
 */
package com.teltavio.kgxhd.network

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 忽略所有回调的观察者
 */
class SilentObserver<T> : Observer<T> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(value: T & Any) {}
    override fun onError(throwable: Throwable) {}
    override fun onComplete() {}
}
