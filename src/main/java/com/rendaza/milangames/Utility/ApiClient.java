package com.rendaza.milangames.Utility;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Builds the client on AppConstent.baseUrl as it stands at the call, so a setting made before
     * a screen opens is the address that screen talks to. Answers arrive on the main thread, as
     * the screens' callbacks touch their views.
     */
    public static APPApi getClient() {
        // A new Retrofit on each call, so each call picks up the current baseUrl. Retrofit
        // requires that address to end in "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstent.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit.create(APPApi.class);
    }
}
