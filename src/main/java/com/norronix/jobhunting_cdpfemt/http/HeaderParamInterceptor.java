package com.norronix.jobhunting_cdpfemt.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the appkey header to every request of the shared clients (MainRetrofit and HttpUtils), as
 * HttpApi.updUserHead does by hand for its xUtils upload. It has no Context, so the value is kept
 * in a static that MyApplication sets from R.string.appkey at start.
 */
public class HeaderParamInterceptor implements Interceptor {

    public static String appkey = "";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .addHeader("appkey", appkey)
                .build();
        return chain.proceed(request);
    }
}
