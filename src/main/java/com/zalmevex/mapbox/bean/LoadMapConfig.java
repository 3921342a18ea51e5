/*
 * Holds the addresses needed to open a map screen and is passed between screens as a Serializable.
 * The Builder fills the fields one by one and build hands back its single instance.
 * toFloorSourceUrl turns the floor template into a FloorSourceUrl.
 */
package com.zalmevex.mapbox.bean;

import com.zalmevex.mapbox.floor.FloorSourceUrl;

import java.io.Serializable;

/**
 * 打开地图页面所需的参数, 以 "load_map_config" 在页面间传递
 */
public class LoadMapConfig implements Serializable {
    /** 地图 API 根地址 (以 / 结尾) */
    private String apiUrl;
    /** 瓦片服务地址 */
    private String mapUrl;
    /**
     * Map identifier; MapRequest's calls send a map id as the mapId query parameter.
     */
    private String mapId;
    /** 楼层瓦片地址模板, {layerName} 为楼层编号 */
    private String floorUrl;
    /** 搜索服务地址 */
    private String searchUrl;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public String getMapId() {
        return mapId;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    /** 楼层底图地址: 模板中的 {layerName} 换成楼层编号 */
    public FloorSourceUrl toFloorSourceUrl() {
        // The template is copied into a local when this method runs, so the returned url keeps
        // that template. The apiUrl argument is ignored, and floorUrl must be non-null. For
        // example, the template tiles/{layerName}/{z}/{x}/{y}.mvt with layer F2 gives
        // tiles/F2/{z}/{x}/{y}.mvt.
        String template = floorUrl;
        return (apiUrl, floorLayerName) -> template.replace("{layerName}", floorLayerName);
    }

    public static final class Builder {
        private final LoadMapConfig config = new LoadMapConfig();

        public Builder apiUrl(String apiUrl) {
            config.apiUrl = apiUrl;
            return this;
        }

        public Builder mapUrl(String mapUrl) {
            config.mapUrl = mapUrl;
            return this;
        }

        public Builder mapId(String mapId) {
            config.mapId = mapId;
            return this;
        }

        public Builder floorUrl(String floorUrl) {
            config.floorUrl = floorUrl;
            return this;
        }

        public Builder searchUrl(String searchUrl) {
            config.searchUrl = searchUrl;
            return this;
        }

        /**
         * Returns the same object every time, so setters called after build still change that
         * config.
         */
        public LoadMapConfig build() {
            return config;
        }
    }
}
