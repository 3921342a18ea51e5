package com.zalmevex.mapbox.floor;

/**
 * 楼层底图 (矢量瓦片) 的地址
 */
public interface FloorSourceUrl {

    /** 默认: API 地址下的 mapdata/vector/楼层编号/{z}/{x}/{y}.mvt */
    FloorSourceUrl DEFAULT = (apiUrl, floorLayerName) -> apiUrl + "mapdata/vector/" + floorLayerName + "/{z}/{x}/{y}.mvt";

    String onChangeUrl(String apiUrl, String floorLayerName);
}
