/*
 * Builds a Retrofit service proxy for an interface against a base URL. Each call makes a new
 * OkHttpClient with one timeout for connect, read and write, a logcat logging interceptor, an
 * optional caller interceptor and Gson conversion.
 */
package com.obrora.commonbase.http;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
    OkHttpClient client = new OkHttpClient();

    public static <T> T createService(Class<T> service, String baseUrl, int timeoutSeconds, Interceptor requestInterceptor) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //设置超时
        builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
        // timeoutSeconds applies to each phase separately; e.g. 30 allows up to 30 s to connect
        // and up to 30 s between reads.
        builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        builder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);

        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d("http", message);
            }
        });
        // BASIC level logs only the request and response lines to logcat under the tag http;
        // headers and bodies may carry credentials or personal data.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        builder.addInterceptor(logInterceptor);

        // Added after the logger, so logged request lines show the request as it was before this
        // interceptor changed it.
        if (requestInterceptor != null)
            builder.addInterceptor(requestInterceptor);

        // 使用系统默认的证书校验和主机名校验
        OkHttpClient sslclient = builder.build();

        // A base URL with a path must end in a slash, or Retrofit throws IllegalArgumentException.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(sslclient);
        //Gson 的JsonConverterFactory
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = retrofitBuilder.build();
        // Each call builds its own client and Retrofit, so callers should keep the returned
        // service instead of calling this per request.
        return retrofit.create(service);


    }
}
