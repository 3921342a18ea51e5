/* Stand-in for OkGo 2.x (com.lzy.okgo), not served on Maven Central: only the members this app calls. */
package com.lzy.okgo.request;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** A GET; the parameters go into the query. */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    Request buildRequest() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("bad URL: " + url);
        }
        HttpUrl.Builder query = parsed.newBuilder();
        for (Map.Entry<String, List<String>> param : params.entrySet()) {
            for (String value : param.getValue()) {
                query.addQueryParameter(param.getKey(), value);
            }
        }
        return new Request.Builder().url(query.build()).tag(tag).build();
    }
}
