package com.norronix.jobhunting_cdpfemt;

import android.app.Application;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.norronix.jobhunting_cdpfemt.http.HeaderParamInterceptor;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.MainActivity;

import org.xutils.x;

public class MyApplication extends Application {

    /**
     * The running main screen; MainActivity sets it in onCreate.
     */
    public static MainActivity main;

    @Override
    public void onCreate() {
        super.onCreate();
        // xUtils: view injection, image loading and the avatar upload.
        x.Ext.init(this);
        // Set before the first HttpApi call, with the same settings as MainRetrofit.GSON.
        HttpApi.gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        HeaderParamInterceptor.appkey = getString(R.string.appkey);
    }
}
