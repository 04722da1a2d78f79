/*
 * Adapts an RxJava Observer so that subclasses only write onSuccess and, if needed, onBefore or
 * onFailure. On subscribe, the disposable is added to the optional CompositeDisposable. After a
 * value, an error or completion, it is removed again. Errors are first turned into ApiException by
 * ExceptionHandler and then passed to ApiErrorHandler.
 */
package com.teltavio.kgxhd.network

import com.android.base.net.exception.ApiException
import com.android.base.net.exception.ExceptionHandler
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.PrintWriter
import java.io.StringWriter

/**
 * 网络请求观察者基类, 失败时统一处理错误
 */
abstract class BaseObserver<VM>(var compositeDisposable: CompositeDisposable?) :
    Observer<VM> {
    var disposable: Disposable? = null
        private set

    override fun onSubscribe(d: Disposable) {
        compositeDisposable?.add(d)
        disposable = d
        onBefore()
    }

    /**
     * finish runs after the first value. Later values still reach onSuccess, but the subscription
     * is already out of the container.
     */
    override fun onNext(value: VM & Any) {
        onSuccess(value)
        finish()
    }

    override fun onError(throwable: Throwable) {
        val exception: ApiException = ExceptionHandler.handleException(throwable)
        onFailure(exception)
        throwable.printStackTrace()
        finish()
    }

    override fun onComplete() {
        finish()
    }

    open fun onBefore() {}
    abstract fun onSuccess(vm: VM?)
    /**
     * Overriding this without calling super skips the toasts and logout done by ApiErrorHandler.
     */
    open fun onFailure(e: ApiException) {
        ApiErrorHandler.handleError(e)
        uploadErrorMessage(e)
    }

    protected fun uploadErrorMessage(e: ApiException) {
        try {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            e.printStackTrace(pw)
            pw.flush()
            pw.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Removes the finished subscription from the container, then drops the reference, so later
     * calls do nothing.
     */
    private fun finish() {
        if (compositeDisposable != null) {
            compositeDisposable?.remove(disposable!!)
            compositeDisposable = null
        }
    }
}
