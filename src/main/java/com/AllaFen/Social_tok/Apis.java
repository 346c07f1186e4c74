/*
 * Reads the server's base address from a system property, with a local default, and derives the
 * image, video and sound folder addresses by appending paths to it. getAPIService builds one
 * Retrofit Service with a Gson converter on first use and returns that same instance afterwards.
 */
package com.AllaFen.Social_tok;

import com.AllaFen.Social_tok.Interfaces.Service;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Server addresses from the "social_tok.base_url" property, and the shared Retrofit service.
 */
public class Apis {

    /**
     * Read once when the class loads. The folder constants are appended directly, so a value
     * supplied through the property needs its trailing slash.
     */
    public static final String BASE_URL = System.getProperty("social_tok.base_url", "http://localhost:8080/");
    public static final String BASE_IMAGE_URL = BASE_URL + "public/images/";
    public static final String BASE_VIDEO_URL = BASE_URL + "public/videos/";
    public static final String BASE_AUDIO_URL = BASE_URL + "public/sounds/";

    private static Service service;

    /**
     * synchronized keeps two threads from each building an instance on first use.
     */
    public static synchronized Service getAPIService() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Service.class);
        }
        return service;
    }
}
