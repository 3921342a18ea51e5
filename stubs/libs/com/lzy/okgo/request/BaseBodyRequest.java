/* Stand-in for OkGo 2.x (com.lzy.okgo), not served on Maven Central: only the members this app calls. */
package com.lzy.okgo.request;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A request with a body: a form, or a multipart form once files are added. */
public abstract class BaseBodyRequest<R extends BaseBodyRequest> extends BaseRequest<R> {

    private final Map<String, List<File>> files = new LinkedHashMap<>();

    BaseBodyRequest(String url) {
        super(url);
    }

    public R addFileParams(String key, List<File> files) {
        if (!files.isEmpty()) {
            this.files.computeIfAbsent(key, k -> new ArrayList<>()).addAll(files);
        }
        return self();
    }

    @Override
    Request buildRequest() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> param : params.entrySet()) {
                for (String value : param.getValue()) {
                    form.add(param.getKey(), value);
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> param : params.entrySet()) {
                for (String value : param.getValue()) {
                    multipart.addFormDataPart(param.getKey(), value);
                }
            }
            for (Map.Entry<String, List<File>> part : files.entrySet()) {
                for (File file : part.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    multipart.addFormDataPart(part.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
                }
            }
            body = multipart.build();
        }
        return new Request.Builder().url(url).tag(tag).post(body).build();
    }
}
