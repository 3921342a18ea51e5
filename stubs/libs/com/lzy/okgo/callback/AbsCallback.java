/* Stand-in for OkGo 2.x (com.lzy.okgo), not served on Maven Central: only the members this app calls.
   All methods run on the main thread. */
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Turns a response body into the result type. */
    public abstract T convert(String body) throws Exception;

    /** A 2xx answer. */
    public abstract void onSuccess(T t, Call call, Response response);

    /** The cached body (CacheMode.FIRST_CACHE_THEN_REQUEST), before the network answer. */
    public void onCacheSuccess(T t, Call call) {
    }

    /** A failure; response is null when no answer came. */
    public void onError(Call call, Response response, Exception e) {
    }
}
