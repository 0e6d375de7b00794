package com.fenroza.service.api;

import android.content.Context;

import com.fenroza.service.utils.AppConfig;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the Single methods of ApiService (Gson + RxJava2). The base URL is the system
 * property "fenroza.api" when set, else AppConfig.SITE_URL. With the property set, requests for any
 * other host (the absolute sendMicroAtmTxn URL) go to the property's scheme, host and port, keeping
 * their path. The instance is rebuilt whenever the property changes.
 */
public class ApiClient {
    private static String builtFor;
    private static Retrofit retrofit;

    static String setting() {
        String api = System.getProperty("fenroza.api");
        return api == null || api.isEmpty() ? null : api;
    }

    static String baseUrl() {
        String api = setting();
        if (api == null) return AppConfig.SITE_URL;
        return api.endsWith("/") ? api : api + "/";
    }

    public static synchronized Retrofit getClient(Context context) {
        String key = String.valueOf(setting());
        if (retrofit == null || !key.equals(builtFor)) {
            OkHttpClient.Builder http = new OkHttpClient.Builder();
            if (setting() != null) {
                HttpUrl base = HttpUrl.get(baseUrl());
                http.addInterceptor(chain -> {
                    Request request = chain.request();
                    if (request.url().host().equals(base.host())) return chain.proceed(request);
                    HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
                    return chain.proceed(request.newBuilder().url(url).build());
                });
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(http.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            builtFor = key;
        }
        return retrofit;
    }
}
