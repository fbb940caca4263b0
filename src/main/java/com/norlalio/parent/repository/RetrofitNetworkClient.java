/*
 * Builds one Retrofit instance on first use and keeps it in a static field for every later caller.
 * Gson converts the bodies, and callbacks are posted to the main thread's Handler.
 */
package com.norlalio.parent.repository;

import android.os.Handler;
import android.os.Looper;

import com.norlalio.parent.BuildConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the server setting (BuildConfig.BASE_URL) with Gson; callbacks run on the main thread.
 */
public class RetrofitNetworkClient {
    private static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        // Retrofit requires a base URL that ends in "/", so one is appended to BASE_URL.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BuildConfig.BASE_URL + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
