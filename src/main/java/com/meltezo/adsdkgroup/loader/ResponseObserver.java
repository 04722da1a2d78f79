package com.meltezo.adsdkgroup.loader;

import com.meltezo.adsdkgroup.log.AdLogSwitch;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one ad-server call: the answer goes to onSuccess, any failure to onFailure (which
 * logs it). The subscription is kept in the given container, if any, until the call ends.
 */
public abstract class ResponseObserver<T> implements Observer<T> {
    private final CompositeDisposable compositeDisposable;
    private Disposable disposable;

    public ResponseObserver(CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    public abstract void onSuccess(T t);

    public void onFailure(Throwable e) {
        AdLogSwitch.log("adSdk request failed " + e);
    }

    @Override public void onSubscribe(Disposable d) {
        disposable = d;
        if (compositeDisposable != null) {
            compositeDisposable.add(d);
        }
    }

    @Override public void onNext(T t) {
        onSuccess(t);
    }

    @Override public void onError(Throwable e) {
        onFailure(e);
        finish();
    }

    @Override public void onComplete() {
        finish();
    }

    private void finish() {
        if (compositeDisposable != null && disposable != null) {
            compositeDisposable.remove(disposable);
        }
    }
}
