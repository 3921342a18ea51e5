/* Stand-in for OkGo 2.x (com.lzy.okgo), not served on Maven Central: only the members this app calls.
   Real HTTP through OkHttp; callbacks on the main looper. */
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();
    private static Context context;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** Cancels the requests sent with this tag: none of them calls back after this. */
    public void cancelTag(Object tag) {
        BaseRequest.cancelTag(tag);
    }

    /** Called once by the Application; the response cache lives in its cache dir. */
    public static void init(Application application) {
        context = application;
    }

    /** The Application given to init, or null before it. */
    public static Context getContext() {
        return context;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
