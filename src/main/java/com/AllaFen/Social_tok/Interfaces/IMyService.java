/*
 * Retrofit call that downloads a file from a full URL and streams the body rather than buffering
 * it.
 */
package com.AllaFen.Social_tok.Interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface IMyService {

    @GET
    @Streaming
    Call<ResponseBody> getFile(@Url String fileUrl);
}
