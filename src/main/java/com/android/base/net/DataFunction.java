package com.android.base.net;

import com.android.base.net.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Unwraps the data of a BaseResponse; an error status fails the stream with an ApiException
 * carrying the server's code and message.
 */
public class DataFunction<T> implements Function<BaseResponse<T>, ObservableSource<T>> {
    @Override public ObservableSource<T> apply(BaseResponse<T> response) {
        if (!response.isSuccess()) {
            return Observable.error(new ApiException(response.getStatus(), response.getMessage()));
        }
        return Observable.just(response.getData());
    }
}
