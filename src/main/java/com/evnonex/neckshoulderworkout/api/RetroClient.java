package com.evnonex.neckshoulderworkout.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a new Retrofit and OkHttpClient on every getApiService call; nothing is cached between
 * calls.
 */
public class RetroClient {

    /**
     * Retrofit rejects a base URL without a trailing slash. The system property promo.root.url,
     * read on each call, points it at another promo server (the local one in stubs/ on a
     * development machine).
     */
    private static final String ROOT_URL = "https://promo-host.example/";

    /**
     * Returns an instance of client interface.
     */
    public static ApiService getApiService() {
        return getRetrofitInstance().create(ApiService.class);
    }

    private static Retrofit getRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("promo.root.url", ROOT_URL))
                .client(okClient())
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks touch views: deliver them on the main thread, as Retrofit does on a
                // device, also where it does not detect Android (a JVM host).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }


    /**
     * Connect and read each allow up to one minute.
     */
    private static OkHttpClient okClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();
    }

}
