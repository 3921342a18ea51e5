/* Stand-in for the Mapbox Android SDK 5.x (native renderer, can't run here): only the members this app calls. */
package com.mapbox.mapboxsdk.style.layers;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mapbox.services.commons.geojson.Feature;

public class Filter {

    public abstract static class Statement {

        /** Whether a feature passes this filter. */
        public abstract boolean matches(Feature feature);
    }

    /**
     * Strictly typed like the style spec's "==": a string matches only a string property, a number only a
     * number. The key "$type" compares the geometry type ("Point", "LineString", "Polygon").
     */
    public static Statement eq(final String key, final Object value) {
        return new Statement() {
            @Override
            public boolean matches(Feature feature) {
                if ("$type".equals(key)) {
                    return feature.getGeometry() != null
                            && feature.getGeometry().getType().replace("Multi", "").equals(value);
                }
                JsonElement property = feature.getProperties() == null ? null : feature.getProperties().get(key);
                if (property == null || !property.isJsonPrimitive()) {
                    return false;
                }
                JsonPrimitive primitive = property.getAsJsonPrimitive();
                if (value instanceof Number) {
                    return primitive.isNumber() && primitive.getAsDouble() == ((Number) value).doubleValue();
                }
                if (value instanceof Boolean) {
                    return primitive.isBoolean() && primitive.getAsBoolean() == (Boolean) value;
                }
                return primitive.isString() && primitive.getAsString().equals(String.valueOf(value));
            }
        };
    }
}
