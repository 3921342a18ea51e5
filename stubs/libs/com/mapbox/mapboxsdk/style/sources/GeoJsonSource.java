/* Stand-in for the Mapbox Android SDK 5.x (native renderer, can't run here): only the members this app calls. */
package com.mapbox.mapboxsdk.style.sources;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mapbox.mapboxsdk.style.layers.Filter;
import com.mapbox.services.commons.geojson.Feature;
import com.mapbox.services.commons.geojson.FeatureCollection;
import com.mapbox.services.commons.geojson.Geometry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GeoJsonSource extends Source {

    private static final OkHttpClient HTTP = new OkHttpClient();

    private List<Feature> features = Collections.emptyList();
    private String url;

    public GeoJsonSource(String id) {
        super(id);
    }

    public GeoJsonSource(String id, FeatureCollection features) {
        super(id);
        setGeoJson(features);
    }

    /** One feature holding the geometry. */
    public GeoJsonSource(String id, Geometry geometry) {
        super(id);
        setGeoJson(FeatureCollection.fromFeatures(Collections.singletonList(Feature.fromGeometry(geometry))));
    }

    public void setGeoJson(FeatureCollection collection) {
        features = collection == null || collection.getFeatures() == null
                ? Collections.<Feature>emptyList() : new ArrayList<>(collection.getFeatures());
        changed();
    }

    public String getUrl() {
        return url;
    }

    /**
     * Fetches the GeoJSON (a FeatureCollection, a Feature or a bare geometry) from the URL on OkHttp's
     * thread; the features replace the old ones on the main thread. A failed fetch, or one overtaken by a
     * later setUrl, leaves the data as it is.
     */
    public void setUrl(final String url) {
        this.url = url;
        final Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Log.w("GeoJsonSource", "Not an http(s) URL: " + url);
            return;
        }
        HTTP.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("GeoJsonSource", "Loading " + url + " failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final FeatureCollection collection = parse(body);
                    main.post(() -> {
                        if (url.equals(GeoJsonSource.this.url)) {
                            setGeoJson(collection);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    Log.w("GeoJsonSource", "Loading " + url + " failed: " + e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static FeatureCollection parse(String json) {
        String type = new com.google.gson.JsonParser().parse(json).getAsJsonObject().get("type").getAsString();
        if ("FeatureCollection".equals(type)) {
            return FeatureCollection.fromJson(json);
        }
        Feature feature = "Feature".equals(type) ? Feature.fromJson(json)
                : Feature.fromJson("{\"type\":\"Feature\",\"properties\":{},\"geometry\":" + json + "}");
        return FeatureCollection.fromFeatures(Collections.singletonList(feature));
    }

    /** The source's features that pass the filter (all of them for a null filter). */
    public List<Feature> querySourceFeatures(Filter.Statement filter) {
        List<Feature> result = new ArrayList<>();
        for (Feature feature : features) {
            if (filter == null || filter.matches(feature)) {
                result.add(feature);
            }
        }
        return result;
    }
}
