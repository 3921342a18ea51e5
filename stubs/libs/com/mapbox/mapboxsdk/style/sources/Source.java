/* Stand-in for the Mapbox Android SDK 5.x (native renderer, can't run here): only the members this app calls. */
package com.mapbox.mapboxsdk.style.sources;

public abstract class Source {

    private final String id;
    private Runnable onChange;

    protected Source(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Set by the map the source is added to: run (on the main thread) when the source's data changes. */
    public void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    protected void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }
}
