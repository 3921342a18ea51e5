/* Stand-in for the Mapbox Android SDK 5.x (native renderer, can't run here): only the members this app calls. */
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Filter;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.PropertyValue;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.mapboxsdk.style.sources.TileSet;
import com.mapbox.mapboxsdk.style.sources.VectorSource;
import com.mapbox.services.android.telemetry.location.LocationEngine;
import com.mapbox.services.android.telemetry.location.LocationEngineListener;
import com.mapbox.services.commons.geojson.Feature;
import com.mapbox.services.commons.geojson.FeatureCollection;
import com.mapbox.services.commons.geojson.Geometry;
import com.mapbox.services.commons.geojson.LineString;
import com.mapbox.services.commons.geojson.MultiLineString;
import com.mapbox.services.commons.geojson.MultiPoint;
import com.mapbox.services.commons.geojson.MultiPolygon;
import com.mapbox.services.commons.geojson.Point;
import com.mapbox.services.commons.geojson.Polygon;
import com.mapbox.services.commons.models.Position;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * The map's state: camera, markers, style layers and sources. Camera updates apply at once (no animation);
 * the camera change and idle listeners hear of them in one main-looper post. Layers draw and answer
 * queries from GeoJSON sources only.
 */
public final class MapboxMap {

    private final MapView mapView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings;
    private final TrackingSettings trackingSettings = new TrackingSettings();
    private final Projection projection;
    private final float density;

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private boolean cameraMoved;
    private boolean cameraNotifyPending;
    private double minZoom = 0;
    private double maxZoom = 22;
    private LatLngBounds cameraBounds;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Layer> layers = new ArrayList<>();
    private final List<Source> sources = new ArrayList<>();

    private OnMarkerClickListener markerClickListener;
    private final List<OnMapClickListener> mapClickListeners = new ArrayList<>();
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraChangeListener cameraChangeListener;

    private LocationEngine locationSource;
    private boolean myLocationEnabled;
    private Location myLocation;
    private final LocationEngineListener locationListener = new LocationEngineListener() {
        @Override
        public void onConnected() {
            if (locationSource != null) {
                locationSource.requestLocationUpdates();
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
            mapView.invalidate();
        }
    };

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.uiSettings = new UiSettings(mapView.getLogoView());
        this.projection = new Projection(this, mapView);
        this.density = mapView.getResources().getDisplayMetrics().density;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public TrackingSettings getTrackingSettings() {
        return trackingSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public String getStyleUrl() {
        return mapView.getStyleUrl();
    }

    /* ------------------------------ camera ------------------------------ */

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Applied at once; the camera change and idle listeners run in the next main-looper turn. */
    public void animateCamera(CameraUpdate update) {
        cameraMoved = true;
        setCamera(update.getCameraPosition(this));
    }

    public void setMinZoomPreference(double minZoom) {
        this.minZoom = minZoom;
        setCamera(camera);
    }

    public void setMaxZoomPreference(double maxZoom) {
        this.maxZoom = maxZoom;
        setCamera(camera);
    }

    public double getMinZoomLevel() {
        return minZoom;
    }

    public double getMaxZoomLevel() {
        return maxZoom;
    }

    /** The camera target is kept inside these bounds (null lifts the limit). */
    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        cameraBounds = bounds;
        setCamera(camera);
    }

    void setCamera(CameraPosition to) {
        double lat = to.target.getLatitude();
        double lon = to.target.getLongitude();
        if (cameraBounds != null) {
            lat = Math.max(cameraBounds.getLatSouth(), Math.min(cameraBounds.getLatNorth(), lat));
            lon = Math.max(cameraBounds.getLonWest(), Math.min(cameraBounds.getLonEast(), lon));
        }
        LatLng target = lat == to.target.getLatitude() && lon == to.target.getLongitude() ? to.target : new LatLng(lat, lon);
        double zoom = Math.max(minZoom, Math.min(maxZoom, to.zoom));
        double bearing = (to.bearing % 360 + 360) % 360;
        if (target.getLatitude() == camera.target.getLatitude() && target.getLongitude() == camera.target.getLongitude()
                && zoom == camera.zoom && bearing == camera.bearing) {
            return;
        }
        camera = new CameraPosition(target, zoom, to.tilt, bearing);
        notifyCamera();
    }

    /** Drags the map by a screen distance (the touch gesture). */
    void panBy(float dx, float dy) {
        cameraMoved = true;
        LatLng target = projection.fromScreenLocation(
                new PointF(mapView.getWidth() / 2f - dx, mapView.getHeight() / 2f - dy));
        setCamera(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
    }

    /** Redraws, and posts one camera change + idle notice (idle waits for the end of a drag). */
    void notifyCamera() {
        mapView.invalidate();
        mapView.requestLayout();
        if (cameraNotifyPending) {
            return;
        }
        cameraNotifyPending = true;
        main.post(() -> {
            cameraNotifyPending = false;
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(camera);
            }
            if (!mapView.dragging && cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    /* ------------------------------ markers ------------------------------ */

    /** Returns options.getMarker(), now on the map; a marker without an icon gets a red pin. */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = options.getMarker();
        if (marker.getIcon() == null) {
            marker.setIcon(IconFactory.getInstance(mapView.getContext()).defaultMarker());
        }
        marker.setMapboxMap(this);
        if (!markers.contains(marker)) {
            markers.add(marker);
        }
        mapView.invalidate();
        return marker;
    }

    public void removeMarker(Marker marker) {
        marker.hideInfoWindow();
        marker.setMapboxMap(null);
        markers.remove(marker);
        mapView.invalidate();
    }

    /**
     * This stub only redraws and re-lays out the view, because draw and onLayout read each
     * marker's icon and position afresh; the Mapbox SDK instead pushes the marker's changed fields
     * to its native renderer.
     */
    public void updateMarker(Marker marker) {
        mapView.invalidate();
        mapView.requestLayout();
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** Removes every marker. */
    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            removeMarker(marker);
        }
    }

    /** Closes the other info windows and opens this marker's (if it has a title). */
    public void selectMarker(Marker marker) {
        if (marker == null || !markers.contains(marker)) {
            return;
        }
        deselectMarkers();
        if (!TextUtils.isEmpty(marker.getTitle())) {
            marker.showInfoWindow(this, mapView);
        }
    }

    public void deselectMarker(Marker marker) {
        marker.hideInfoWindow();
    }

    public void deselectMarkers() {
        for (Marker marker : markers) {
            marker.hideInfoWindow();
        }
    }

    /* ------------------------------ listeners ------------------------------ */

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /**
     * A tap at a view point: the top-most marker whose icon (give or take 4 dp) is under it goes to the marker
     * click listener, and is selected unless the listener returns true; else the info windows close and the
     * map click listeners get the point's LatLng.
     */
    void onTap(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            RectF icon = iconRect(marker);
            icon.inset(-4 * density, -4 * density);
            if (x >= icon.left && x <= icon.right && y >= icon.top && y <= icon.bottom) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    selectMarker(marker);
                }
                return;
            }
        }
        deselectMarkers();
        LatLng point = projection.fromScreenLocation(new PointF(x, y));
        for (OnMapClickListener listener : new ArrayList<>(mapClickListeners)) {
            listener.onMapClick(point);
        }
    }

    /** The icon's box: its bottom centre stands on the marker's position. */
    RectF iconRect(Marker marker) {
        PointF p = projection.toScreenLocation(marker.getPosition());
        Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
        float w = bitmap == null ? 0 : bitmap.getWidth();
        float h = bitmap == null ? 0 : bitmap.getHeight();
        return new RectF(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
    }

    /* ------------------------------ my location ------------------------------ */

    public void setLocationSource(LocationEngine engine) {
        boolean enabled = myLocationEnabled;
        setMyLocationEnabled(false);
        locationSource = engine;
        setMyLocationEnabled(enabled);
    }

    /**
     * On: listens to the location source, activates it (its onConnected asks for updates) and draws a dot at
     * each fix. Off: stops listening (the engine itself is left running).
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource != null && enabled && !myLocationEnabled) {
            locationSource.addLocationEngineListener(locationListener);
            locationSource.activate();
            myLocation = locationSource.getLastLocation();
        } else if (locationSource != null && !enabled && myLocationEnabled) {
            locationSource.removeLocationEngineListener(locationListener);
            myLocation = null;
        }
        myLocationEnabled = enabled;
        mapView.invalidate();
    }

    /* ------------------------------ layers and sources ------------------------------ */

    public List<Layer> getLayers() {
        return new ArrayList<>(layers);
    }

    public Layer getLayer(String layerId) {
        for (Layer layer : layers) {
            if (layer.getId().equals(layerId)) {
                return layer;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Layer> T getLayerAs(String layerId) {
        return (T) getLayer(layerId);
    }

    /** On top of the others; a null layer is ignored. Throws if a layer with that id is on the map. */
    public void addLayer(Layer layer) {
        if (layer != null) {
            addLayerAt(layer, layers.size());
        }
    }

    /** At a position in the drawing order (0 = bottom), clamped to the list. */
    public void addLayerAt(Layer layer, int index) {
        // A duplicate layer id throws IllegalStateException in this stub, while the Mapbox SDK 5.x
        // throws its CannotAddLayerException, so a catch written for that type would not catch
        // this one.
        if (getLayer(layer.getId()) != null) {
            throw new IllegalStateException("Layer " + layer.getId() + " already exists");
        }
        layers.add(Math.max(0, Math.min(layers.size(), index)), layer);
        layer.setOnChange(mapView::invalidate);
        mapView.invalidate();
    }

    public Layer removeLayer(String layerId) {
        Layer layer = getLayer(layerId);
        if (layer != null) {
            layers.remove(layer);
            layer.setOnChange(null);
            mapView.invalidate();
        }
        return layer;
    }

    public Layer removeLayer(Layer layer) {
        return layer == null ? null : removeLayer(layer.getId());
    }

    public Source getSource(String sourceId) {
        for (Source source : sources) {
            if (source.getId().equals(sourceId)) {
                return source;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Source> T getSourceAs(String sourceId) {
        return (T) getSource(sourceId);
    }

    /** Throws if a source with that id is on the map. */
    public void addSource(Source source) {
        // A duplicate source id throws IllegalStateException in this stub, while the Mapbox SDK
        // 5.x throws its CannotAddSourceException, so a catch for that type would not catch this
        // one.
        if (getSource(source.getId()) != null) {
            throw new IllegalStateException("Source " + source.getId() + " already exists");
        }
        sources.add(source);
        source.setOnChange(mapView::invalidate);
        mapView.invalidate();
    }

    public Source removeSource(String sourceId) {
        Source source = getSource(sourceId);
        if (source != null) {
            sources.remove(source);
            source.setOnChange(null);
            mapView.invalidate();
        }
        return source;
    }

    public Source removeSource(Source source) {
        return source == null ? null : removeSource(source.getId());
    }

    /**
     * Replaces all layers and sources with those of a style (Mapbox style spec v8, the subset drawn here):
     * sources "geojson" (inline FeatureCollection, or a URL fetched like GeoJsonSource.setUrl, relative to the
     * style URL) and "vector" ("tiles"); layers "fill", "line" and "symbol" with "source", "source-layer",
     * a ["==", key, value] filter and plain (non-expression) layout/paint values. Other source and layer types
     * and filters are left out. The style's "center" [lon, lat], "zoom" and "bearing" set the camera if the app
     * has not moved it yet.
     */
    void loadStyle(String json, String styleUrl) {
        for (Layer layer : layers) {
            layer.setOnChange(null);
        }
        for (Source source : sources) {
            source.setOnChange(null);
        }
        layers.clear();
        sources.clear();
        mapView.invalidate();
        if (json == null) {
            return;
        }
        try {
            JsonObject style = new JsonParser().parse(json).getAsJsonObject();
            if (style.has("sources")) {
                for (Map.Entry<String, JsonElement> entry : style.getAsJsonObject("sources").entrySet()) {
                    Source source = styleSource(entry.getKey(), entry.getValue().getAsJsonObject(), styleUrl);
                    if (source != null) {
                        addSource(source);
                    }
                }
            }
            if (style.has("layers")) {
                for (JsonElement element : style.getAsJsonArray("layers")) {
                    Layer layer = styleLayer(element.getAsJsonObject());
                    if (layer != null && getLayer(layer.getId()) == null) {
                        addLayer(layer);
                    }
                }
            }
            if (!cameraMoved) {
                JsonArray center = style.getAsJsonArray("center");
                setCamera(new CameraPosition(
                        center == null ? camera.target : new LatLng(center.get(1).getAsDouble(), center.get(0).getAsDouble()),
                        style.has("zoom") ? style.get("zoom").getAsDouble() : camera.zoom, 0,
                        style.has("bearing") ? style.get("bearing").getAsDouble() : camera.bearing));
            }
        } catch (RuntimeException e) {
            Log.w("MapboxMap", "Bad style " + styleUrl + ": " + e);
        }
    }

    private static Source styleSource(String id, JsonObject json, String styleUrl) {
        String type = json.has("type") ? json.get("type").getAsString() : "";
        if ("geojson".equals(type)) {
            GeoJsonSource source = new GeoJsonSource(id);
            JsonElement data = json.get("data");
            if (data != null && data.isJsonObject()) {
                source.setGeoJson(FeatureCollection.fromJson(data.toString()));
            } else if (data != null && data.isJsonPrimitive()) {
                HttpUrl base = styleUrl == null ? null : HttpUrl.parse(styleUrl);
                HttpUrl url = base == null ? null : base.resolve(data.getAsString());
                source.setUrl(url == null ? data.getAsString() : url.toString());
            }
            return source;
        }
        if ("vector".equals(type)) {
            List<String> tiles = new ArrayList<>();
            if (json.has("tiles")) {
                for (JsonElement tile : json.getAsJsonArray("tiles")) {
                    tiles.add(tile.getAsString());
                }
            }
            return new VectorSource(id, new TileSet("2.1.0", tiles.toArray(new String[0])));
        }
        return null;
    }

    private static Layer styleLayer(JsonObject json) {
        String type = json.get("type").getAsString();
        String id = json.get("id").getAsString();
        String source = json.has("source") ? json.get("source").getAsString() : null;
        Layer layer = "fill".equals(type) ? new FillLayer(id, source)
                : "line".equals(type) ? new LineLayer(id, source)
                : "symbol".equals(type) ? new SymbolLayer(id, source) : null;
        if (layer == null) {
            return null;
        }
        if (json.has("source-layer")) {
            layer.setSourceLayer(json.get("source-layer").getAsString());
        }
        JsonElement filter = json.get("filter");
        if (filter != null && filter.isJsonArray() && filter.getAsJsonArray().size() == 3
                && "==".equals(filter.getAsJsonArray().get(0).getAsString())) {
            JsonPrimitive value = filter.getAsJsonArray().get(2).getAsJsonPrimitive();
            layer.setFilter(Filter.eq(filter.getAsJsonArray().get(1).getAsString(),
                    value.isNumber() ? (Object) value.getAsDouble() : value.isBoolean() ? (Object) value.getAsBoolean() : value.getAsString()));
        }
        for (String group : new String[]{"layout", "paint"}) {
            if (!json.has(group)) {
                continue;
            }
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject(group).entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    JsonPrimitive value = entry.getValue().getAsJsonPrimitive();
                    layer.setProperties(new PropertyValue<Object>(entry.getKey(),
                            value.isNumber() ? (Object) value.getAsFloat() : value.getAsString()));
                }
            }
        }
        return layer;
    }

    /* ------------------------------ query and draw ------------------------------ */

    /** The features drawn at the point, top-most layer first (see the RectF form). */
    public List<Feature> queryRenderedFeatures(PointF point, String... layerIds) {
        return queryRenderedFeatures(new RectF(point.x, point.y, point.x, point.y), layerIds);
    }

    /**
     * The features of visible layers (all, or those named) drawn in the box: fill layers' polygons that
     * contain the box's centre or cross it, line layers' lines within half their width + 3 dp, symbol layers'
     * points within 10 dp. Top-most layer first, and within a layer the last-drawn feature first.
     */
    public List<Feature> queryRenderedFeatures(RectF box, String... layerIds) {
        List<Feature> result = new ArrayList<>();
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if (layerIds.length > 0 && !Arrays.asList(layerIds).contains(layer.getId())) {
                continue;
            }
            List<Feature> features = renderedFeatures(layer);
            for (int j = features.size() - 1; j >= 0; j--) {
                if (hits(layer, features.get(j).getGeometry(), box)) {
                    result.add(features.get(j));
                }
            }
        }
        return result;
    }

    private List<Feature> renderedFeatures(Layer layer) {
        Source source = getSource(layer.getSourceId());
        if (Property.NONE.equals(layer.getVisibility().getValue()) || !(source instanceof GeoJsonSource)) {
            return Collections.emptyList();
        }
        return ((GeoJsonSource) source).querySourceFeatures(layer.getFilter());
    }

    private boolean hits(Layer layer, Geometry geometry, RectF box) {
        if (layer instanceof FillLayer) {
            for (List<float[]> polygon : polygons(geometry)) {
                if (contains(polygon, box.centerX(), box.centerY())) {
                    return true;
                }
                for (float[] ring : polygon) {
                    if (crosses(ring, box)) {
                        return true;
                    }
                }
            }
        } else if (layer instanceof LineLayer) {
            float tolerance = (number(layer.getProperty("line-width"), 1) / 2 + 3) * density;
            RectF area = new RectF(box.left - tolerance, box.top - tolerance, box.right + tolerance, box.bottom + tolerance);
            for (float[] line : lines(geometry)) {
                if (crosses(line, area)) {
                    return true;
                }
            }
        } else if (layer instanceof SymbolLayer) {
            float tolerance = 10 * density;
            for (float[] p : points(geometry)) {
                if (p[0] >= box.left - tolerance && p[0] <= box.right + tolerance
                        && p[1] >= box.top - tolerance && p[1] <= box.bottom + tolerance) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Even-odd rule over all rings (holes included). */
    private static boolean contains(List<float[]> polygon, float x, float y) {
        boolean inside = false;
        for (float[] ring : polygon) {
            for (int i = 0, j = ring.length - 2; i < ring.length; j = i, i += 2) {
                if ((ring[i + 1] > y) != (ring[j + 1] > y)
                        && x < (ring[j] - ring[i]) * (y - ring[i + 1]) / (ring[j + 1] - ring[i + 1]) + ring[i]) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }

    /** Whether any segment of the polyline (x0, y0, x1, y1, ...) has a part inside the box (Liang-Barsky). */
    private static boolean crosses(float[] line, RectF box) {
        for (int i = 0; i + 1 < line.length; i += 2) {
            float x0 = line[i];
            float y0 = line[i + 1];
            float x1 = i + 3 < line.length ? line[i + 2] : x0;
            float y1 = i + 3 < line.length ? line[i + 3] : y0;
            float[] p = {x0 - x1, x1 - x0, y0 - y1, y1 - y0};
            float[] q = {x0 - box.left, box.right - x0, y0 - box.top, box.bottom - y0};
            float t0 = 0;
            float t1 = 1;
            boolean inside = true;
            for (int k = 0; k < 4 && inside; k++) {
                if (p[k] == 0) {
                    inside = q[k] >= 0;
                } else if (p[k] < 0) {
                    t0 = Math.max(t0, q[k] / p[k]);
                } else {
                    t1 = Math.min(t1, q[k] / p[k]);
                }
                inside = inside && t0 <= t1;
            }
            if (inside) {
                return true;
            }
        }
        return false;
    }

    private float[] screen(List<Position> positions) {
        float[] xy = new float[positions.size() * 2];
        for (int i = 0; i < positions.size(); i++) {
            PointF p = projection.toScreenLocation(new LatLng(positions.get(i).getLatitude(), positions.get(i).getLongitude()));
            xy[2 * i] = p.x;
            xy[2 * i + 1] = p.y;
        }
        return xy;
    }

    /** Polygon and MultiPolygon as screen rings per polygon. */
    private List<List<float[]>> polygons(Geometry geometry) {
        List<List<List<Position>>> source = geometry instanceof Polygon
                ? Collections.singletonList(((Polygon) geometry).getCoordinates())
                : geometry instanceof MultiPolygon ? ((MultiPolygon) geometry).getCoordinates()
                : Collections.<List<List<Position>>>emptyList();
        List<List<float[]>> result = new ArrayList<>();
        for (List<List<Position>> polygon : source) {
            List<float[]> rings = new ArrayList<>();
            for (List<Position> ring : polygon) {
                rings.add(screen(ring));
            }
            result.add(rings);
        }
        return result;
    }

    /** LineString and MultiLineString, and the outlines of polygons, as screen polylines. */
    private List<float[]> lines(Geometry geometry) {
        List<float[]> result = new ArrayList<>();
        if (geometry instanceof LineString) {
            result.add(screen(((LineString) geometry).getCoordinates()));
        } else if (geometry instanceof MultiLineString) {
            for (List<Position> line : ((MultiLineString) geometry).getCoordinates()) {
                result.add(screen(line));
            }
        } else {
            for (List<float[]> polygon : polygons(geometry)) {
                result.addAll(polygon);
            }
        }
        return result;
    }

    private List<float[]> points(Geometry geometry) {
        List<Position> positions = geometry instanceof Point
                ? Collections.singletonList(((Point) geometry).getCoordinates())
                : geometry instanceof MultiPoint ? ((MultiPoint) geometry).getCoordinates() : Collections.<Position>emptyList();
        List<float[]> result = new ArrayList<>();
        for (Position position : positions) {
            result.add(screen(Collections.singletonList(position)));
        }
        return result;
    }

    /**
     * Fill layers as filled polygons, line layers as strokes (not those with a line-pattern image), symbol
     * layers' "text-field" ("{name}" style) at their points, in the layer's colour and opacity; then the markers'
     * icons and the location dot. Tiles, sprites and images are not drawn.
     */
    void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Layer layer : layers) {
            List<Feature> features = renderedFeatures(layer);
            if (layer instanceof FillLayer) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color(layer.getProperty("fill-color"), number(layer.getProperty("fill-opacity"), 1)));
                for (Feature feature : features) {
                    for (List<float[]> polygon : polygons(feature.getGeometry())) {
                        Path path = new Path();
                        path.setFillType(Path.FillType.EVEN_ODD);
                        for (float[] ring : polygon) {
                            addTo(path, ring);
                            path.close();
                        }
                        canvas.drawPath(path, paint);
                    }
                }
            } else if (layer instanceof LineLayer && layer.getProperty("line-pattern") == null) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin("round".equals(layer.getProperty("line-join")) ? Paint.Join.ROUND : Paint.Join.MITER);
                paint.setStrokeWidth(number(layer.getProperty("line-width"), 1) * density);
                paint.setColor(color(layer.getProperty("line-color"), number(layer.getProperty("line-opacity"), 1)));
                for (Feature feature : features) {
                    for (float[] line : lines(feature.getGeometry())) {
                        Path path = new Path();
                        addTo(path, line);
                        canvas.drawPath(path, paint);
                    }
                }
            } else if (layer instanceof SymbolLayer && layer.getProperty("text-field") instanceof String) {
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(number(layer.getProperty("text-size"), 16) * density);
                paint.setColor(color(layer.getProperty("text-color"), number(layer.getProperty("text-opacity"), 1)));
                for (Feature feature : features) {
                    String text = label((String) layer.getProperty("text-field"), feature);
                    for (float[] p : points(feature.getGeometry())) {
                        canvas.drawText(text, p[0], p[1], paint);
                    }
                }
            }
        }
        for (Marker marker : markers) {
            Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            if (bitmap != null) {
                RectF rect = iconRect(marker);
                canvas.drawBitmap(bitmap, rect.left, rect.top, null);
            }
        }
        if (myLocationEnabled && myLocation != null) {
            PointF p = projection.toScreenLocation(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, 8 * density, paint);
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }
    }

    private static void addTo(Path path, float[] xy) {
        for (int i = 0; i + 1 < xy.length; i += 2) {
            if (i == 0) {
                path.moveTo(xy[0], xy[1]);
            } else {
                path.lineTo(xy[i], xy[i + 1]);
            }
        }
    }

    /** "{key}" replaced by the feature's property. */
    private static String label(String field, Feature feature) {
        String text = field;
        JsonObject properties = feature.getProperties();
        if (properties != null) {
            for (Map.Entry<String, JsonElement> entry : properties.entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    text = text.replace("{" + entry.getKey() + "}", entry.getValue().getAsString());
                }
            }
        }
        return text.replaceAll("\\{[^}]*\\}", "");
    }

    private static float number(Object value, float fallback) {
        return value instanceof Number ? ((Number) value).floatValue() : fallback;
    }

    /** An int colour, or a CSS colour ("#rgb", "#rrggbb", "rgb(..)", "rgba(..)", a name); black otherwise. */
    private static int color(Object value, float opacity) {
        int color = Color.BLACK;
        if (value instanceof Integer) {
            color = (Integer) value;
        } else if (value instanceof String) {
            String css = ((String) value).trim();
            try {
                if (css.startsWith("rgb")) {
                    String[] n = css.substring(css.indexOf('(') + 1, css.indexOf(')')).split(",");
                    color = Color.argb(n.length > 3 ? Math.round(Float.parseFloat(n[3].trim()) * 255) : 255,
                            Math.round(Float.parseFloat(n[0].trim())), Math.round(Float.parseFloat(n[1].trim())),
                            Math.round(Float.parseFloat(n[2].trim())));
                } else if (css.matches("#[0-9a-fA-F]{3}")) {
                    color = Color.parseColor(new String(new char[]{'#', css.charAt(1), css.charAt(1),
                            css.charAt(2), css.charAt(2), css.charAt(3), css.charAt(3)}));
                } else {
                    // Any form not handled above, such as the style spec's hsl() and hsla()
                    // colours that the Mapbox renderer draws, reaches Color.parseColor, which
                    // knows only "#" hex and colour names and throws, so such a layer is painted
                    // black here.
                    color = Color.parseColor(css);
                }
            } catch (RuntimeException e) {
                color = Color.BLACK;
            }
        }
        int alpha = Math.round(Color.alpha(color) * Math.max(0, Math.min(1, opacity)));
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /* ------------------------------ interfaces ------------------------------ */

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        android.view.View getInfoWindow(Marker marker);
    }
}
