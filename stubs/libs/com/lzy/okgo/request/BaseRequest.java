/* Stand-in for OkGo 2.x (com.lzy.okgo), not served on Maven Central: only the members this app calls. */
package com.lzy.okgo.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.OkGoException;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A request under construction; R is the concrete request type, so the builder calls chain. */
public abstract class BaseRequest<R extends BaseRequest> {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The calls sent and not yet answered on the main thread. */
    private static final Set<Call> CALLS = Collections.synchronizedSet(new HashSet<>());

    protected final String url;
    /** Parameter name -> values, in the order given. */
    protected final Map<String, List<String>> params = new LinkedHashMap<>();
    protected Object tag;
    private String cacheKey;
    private CacheMode cacheMode = CacheMode.NO_CACHE;

    BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** Sets a parameter; isReplace false adds a further value instead of replacing (default true). */
    public R params(String key, String value, boolean... isReplace) {
        List<String> values = params.get(key);
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value);
        return self();
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    /** Adds one value per list entry under the same name. */
    public R addUrlParams(String key, List<String> values) {
        for (String value : values) {
            params(key, value, false);
        }
        return self();
    }

    public R cacheKey(String key) {
        this.cacheKey = key;
        return self();
    }

    public R cacheMode(CacheMode mode) {
        this.cacheMode = mode;
        return self();
    }

    abstract Request buildRequest();

    public <T> void execute(AbsCallback<T> callback) {
        Request request;
        try {
            request = buildRequest().newBuilder().tag(tag).build();
        } catch (IllegalArgumentException e) {
            MAIN.post(() -> callback.onError(null, null, e));
            return;
        }
        Call call = CLIENT.newCall(request);
        CALLS.add(call);
        File cache = cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST ? cacheFile(request) : null;
        if (cache != null && cache.exists()) {
            try {
                T cached = callback.convert(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8));
                deliver(call, false, () -> callback.onCacheSuccess(cached, call));
            } catch (Exception e) {
                cache.delete();
            }
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, true, () -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new OkGoException("服务器数据异常!");
                    }
                    T result = callback.convert(body);
                    if (cache != null) {
                        Files.write(cache.toPath(), body.getBytes(StandardCharsets.UTF_8));
                    }
                    deliver(call, true, () -> callback.onSuccess(result, call, response));
                } catch (Exception e) {
                    deliver(call, true, () -> callback.onError(call, response, e));
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Runs a callback on the main thread, unless the call is cancelled by then; last: the call's answer. */
    private static void deliver(Call call, boolean last, Runnable callback) {
        MAIN.post(() -> {
            if (last) {
                CALLS.remove(call);
            }
            if (!call.isCanceled()) {
                callback.run();
            }
        });
    }

    /** Cancels the calls sent with this tag that have not called back their answer yet. */
    public static void cancelTag(Object tag) {
        synchronized (CALLS) {
            for (Call call : CALLS) {
                if (tag != null && call.request().tag() == tag) {
                    call.cancel();
                }
            }
        }
    }

    /** The file for this request's cache key (the URL by default), or null before OkGo.init. */
    private File cacheFile(Request request) {
        Context context = OkGo.getContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "okgo");
        dir.mkdirs();
        try {
            String key = cacheKey != null ? cacheKey : request.url().toString();
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
