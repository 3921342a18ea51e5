/* Stand-in for the Mapbox Android SDK 5.x (native renderer, can't run here): only the members this app calls. */
package com.mapbox.mapboxsdk.style.layers;

import java.util.HashMap;
import java.util.Map;

/** A style layer: which source it draws, with which filter and properties. The map view draws and queries it. */
public abstract class Layer {

    private final String id;
    private final String sourceId;
    private String sourceLayer = "";
    private Filter.Statement filter;
    private final Map<String, PropertyValue<?>> properties = new HashMap<>();
    private Runnable onChange;

    protected Layer(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    /** Set by the map the layer is added to: run when the layer's filter or properties change. */
    public void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    private void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    /** "" for layers of a GeoJSON source. */
    public String getSourceLayer() {
        return sourceLayer;
    }

    public void setSourceLayer(String sourceLayer) {
        this.sourceLayer = sourceLayer == null ? "" : sourceLayer;
        changed();
    }

    public Filter.Statement getFilter() {
        return filter;
    }

    public void setFilter(Filter.Statement filter) {
        this.filter = filter;
        changed();
    }

    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            properties.put(value.name, value);
        }
        changed();
    }

    /** The value set for a style-spec property name, or null. */
    public Object getProperty(String name) {
        PropertyValue<?> value = properties.get(name);
        return value == null ? null : value.getValue();
    }

    public PropertyValue<String> getVisibility() {
        Object value = getProperty("visibility");
        return new PropertyValue<>("visibility", value == null ? Property.VISIBLE : (String) value);
    }
}
