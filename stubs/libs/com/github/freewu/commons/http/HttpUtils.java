/* Stand-in for com.github.freewu commons (not on Maven Central): only the members this app calls.
   Real HTTP through one OkHttpClient; callbacks are posted to the main looper. */
package com.github.freewu.commons.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {

    private static HttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public void get(String url, HttpCallBack callBack) {
        enqueue(url, null, callBack);
    }

    public void post(String url, RequestBody body, HttpCallBack callBack) {
        enqueue(url, body, callBack);
    }

    private void enqueue(String url, RequestBody body, HttpCallBack callBack) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            request = (body == null ? builder : builder.post(body)).build();
        } catch (IllegalArgumentException e) {
            main.post(() -> callBack.onError(null, e, -1));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callBack.onError(call, e, -1));
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                String text;
                try {
                    text = response.body().string();
                } catch (IOException e) {
                    main.post(() -> callBack.onError(call, e, -1));
                    return;
                } finally {
                    response.close();
                }
                if (response.isSuccessful()) {
                    main.post(() -> callBack.onSuccess(call, text));
                } else {
                    main.post(() -> callBack.onError(call, new IOException("HTTP " + code + " " + call.request().url()), code));
                }
            }
        });
    }
}
