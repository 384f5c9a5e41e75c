/*
 * Builds the Retrofit service for the server's endpoints, its JSON read with Gson.
 */
package com.bravador.meetings.Remote;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtils {

    /**
     * One OkHttp client is shared by every service built, so they share its connection and thread
     * pools.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * The server's address is the system property meetings.server; callbacks run on the main
     * Looper.
     */
    public static MainNetworksServices MainNetworksServices() {
        // A new Retrofit and service are built per call, so a changed meetings.server property
        // takes effect on the next call; Retrofit requires the base URL to end with a slash.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("meetings.server", "http://localhost:8080/"))
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(MainNetworksServices.class);
    }
}
