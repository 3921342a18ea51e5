/* Stand-in for com.github.freewu commons (not on Maven Central): only the members this app calls. */
package com.github.freewu.commons.http;

import okhttp3.Call;

/** Answers of HttpUtils, on the main thread. */
public interface HttpCallBack {

    /** A 2xx answer with its body. */
    void onSuccess(Call call, String body);

    /** A transport failure (code -1) or a non-2xx answer (its HTTP code). */
    void onError(Call call, Exception e, int code);
}
