package com.fenroza.service.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * ApiService for the Call methods (Gson only, callbacks on the main thread), on the same base URL as
 * ApiClient. Replies carry "status": RESPONSE_YS on success, RESPONSE_NO otherwise.
 */
public class Api {
    public static final int RESPONSE_YS = 1;
    public static final int RESPONSE_NO = 0;

    private static String builtFor;
    private static ApiService service;

    public static synchronized ApiService getService() {
        String base = ApiClient.baseUrl();
        if (service == null || !base.equals(builtFor)) {
            service = new Retrofit.Builder()
                    .baseUrl(base)
                    .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
            builtFor = base;
        }
        return service;
    }

    /**
     * The distributor calls (retailer list, add retailer) live under the same base.
     */
    public static ApiService getDService() {
        return getService();
    }
}
