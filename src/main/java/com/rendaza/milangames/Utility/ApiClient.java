package com.rendaza.milangames.Utility;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Builds the client on AppConstent.baseUrl as it stands at the call, so a setting made before
     * a screen opens is the address that screen talks to.
     */
    public static APPApi getClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstent.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(APPApi.class);
    }
}
