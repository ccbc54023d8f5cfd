/*
 * Builds the one OkHttp client and Retrofit instance that back every service interface. The
 * constructor then creates the four service proxies once, and package-private getters expose them
 * to MechanismHttpApi.
 */
package com.norronix.jobhunting_cdpfemt.http;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class MainRetrofit {

    public static final String ENDPOINT = "http://127.0.0.1:8090/";
    /**
     * The naming policy maps a Java field such as companyName to the JSON key company_name. It
     * affects only objects passed through Gson; RequestBody parameters and plain String conversion
     * do not use field names.
     */
    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    boolean debug = false;
    final MechanismHttpService service;
    final CompanyHttpService company;
    final UserHttpService users;
    final QingHaiHttpService qinghai;

    MainRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Added first and on one shared client, so every request from all four services passes
        // through it before any logging interceptor sees the request.
        builder.addInterceptor(new HeaderParamInterceptor());
        if (debug) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(httpLoggingInterceptor);
        }
        OkHttpClient client = builder.build();
        // HttpUrl.parse returns null for a malformed address, which makes baseUrl throw during
        // construction. The root URL keeps its trailing slash, as Retrofit requires for a base
        // URL.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(HttpUrl.parse(ENDPOINT))
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .client(client)
                .build();
        service = retrofit.create(MechanismHttpService.class);
        company = retrofit.create(CompanyHttpService.class);
        users = retrofit.create(UserHttpService.class);
        qinghai = retrofit.create(QingHaiHttpService.class);
    }

    MechanismHttpService get() {
        return service;
    }

    CompanyHttpService getCompany() {
        return company;
    }

    UserHttpService getUsers() {
        return users;
    }

    QingHaiHttpService getQingHai() {
        return qinghai;
    }

}
