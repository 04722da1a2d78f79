package com.android.base.net;

import com.android.base.net.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * For answers whose data nobody reads: checks the status like DataFunction and passes the
 * response itself on.
 */
public class EmptyFunction<T> implements Function<BaseResponse<T>, ObservableSource<BaseResponse<T>>> {
    @Override public ObservableSource<BaseResponse<T>> apply(BaseResponse<T> response) {
        if (!response.isSuccess()) {
            return Observable.error(new ApiException(response.getStatus(), response.getMessage()));
        }
        return Observable.just(response);
    }
}
