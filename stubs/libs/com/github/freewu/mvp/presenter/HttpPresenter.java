/* Stand-in for com.github.freewu mvp (not on Maven Central): only the members this app calls. */
package com.github.freewu.mvp.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.github.freewu.mvp.mvpInterface.MvpInterface;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** A presenter with a Retrofit API of type A; Retrofit callbacks run on the main looper. */
public abstract class HttpPresenter<V extends MvpInterface.ViewInterface, A> extends Presenter<V> {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private A apiServer;

    public HttpPresenter(V view) {
        super(view);
    }

    public abstract Class<A> getApiServerClass();

    @Override
    public void init(Intent intent) {
    }

    /** Built on first use; the API's paths are absolute URLs, the base URL only fills the form. */
    public A getApiServer() {
        if (apiServer == null) {
            Handler main = new Handler(Looper.getMainLooper());
            apiServer = new Retrofit.Builder()
                    .baseUrl("http://localhost/")
                    .client(CLIENT)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(main::post)
                    .build()
                    .create(getApiServerClass());
        }
        return apiServer;
    }
}
