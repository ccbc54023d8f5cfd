package com.norronix.jobhunting_cdpfemt.http;

import b.a.i.a_2;

import com.b.a.d_2;
import com.b.a.f;
import com.b.a.g;

import d.a.a.h;
import d.n;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Builds one HTTP client and from it all four service proxies. The constructor is package-private,
 * and MechanismHttpApi keeps a static instance.
 */
public class MainRetrofit {

    public static final String ENDPOINT = "https://api.example/";
    public static final f GSON = new g().aG("yyyy-MM-dd'T'HH:mm:ssZ").a(d_2.LOWER_CASE_WITH_UNDERSCORES).uc();
    /**
     * Field initialisers run before the constructor body, so the check below always sees this
     * value. Body logging is only turned on by editing it here.
     */
    boolean debug = false;
    final MechanismHttpService service;
    final CompanyHttpService company;
    final UserHttpService users;
    final QingHaiHttpService qinghai;

    MainRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Interceptors run in the order they are added, so the logger below sees each request
        // after this one has changed it.
        builder.addInterceptor(new HeaderParamInterceptor());
        if (debug) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(httpLoggingInterceptor);
        }
        OkHttpClient client = builder.build();
        n retrofit = new n.a_2().a(HttpUrl.parse(ENDPOINT))
                .a(d.b.a.a_2.a(GSON))
                .a(h.h(a_2.BS()))
                .a(client)
                .Dn();
        service = retrofit.ad(MechanismHttpService.class);
        company = retrofit.ad(CompanyHttpService.class);
        users = retrofit.ad(UserHttpService.class);
        qinghai = retrofit.ad(QingHaiHttpService.class);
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
