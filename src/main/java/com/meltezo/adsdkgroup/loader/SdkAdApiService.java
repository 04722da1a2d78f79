package com.meltezo.adsdkgroup.loader;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The ad server's calls (absolute URLs). Answers are read as plain JSON maps (numbers as Double).
 */
public interface SdkAdApiService {
    @GET
    Observable<HashMap<String, Object>> getRequest(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Observable<HashMap<String, Object>> request(@Url String url, @Body RequestBody body,
                                                @HeaderMap Map<String, String> headers);
}
